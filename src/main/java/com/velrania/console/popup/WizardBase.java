package com.velrania.console.popup;

public class WizardBase extends PopupBase
{
}
