package com.velrania.console.utils;

/**
 * Pairs display text with an arbitrary user object; toString supplies the text a combo box shows.
 */
public class ComboBoxObject
{
    private String strDisplay;
    public Object  userObject;

    public ComboBoxObject(String strDisplay, Object userObject)
    {
        this.strDisplay = strDisplay;
        this.userObject = userObject;
    }

    public String toString() {return(strDisplay);}
}
