package com.velrania.console;

import com.velrania.console.popup.SurveyPromptPopup;

class DisplaySurvey implements Runnable {
final ConsoleWindow window;
final ConsoleWindow outerWindow;
String SurveyURL;
                        
public DisplaySurvey(ConsoleWindow _outerWindow, String surveyURL, ConsoleWindow previousWindow)
{
	outerWindow = _outerWindow;
	window = previousWindow;
	SurveyURL = surveyURL;
}

/**
 * Shows the survey popup over previousWindow, using the survey proxy held by the outer window.
 */
public void run() {
	(new SurveyPromptPopup(window, SurveyURL, outerWindow.agentSurveyProxy)).setVisible(true);
}

}
