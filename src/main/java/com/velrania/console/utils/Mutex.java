package com.velrania.console.utils;

/**
 * Lock built on a counter that starts at 1. Lock waits while the counter is below 1.
 */
public class Mutex 
{ 
    private int valeur;

    public int getValeur()
    {
    	return valeur;
    }
    
    
    public Mutex() 
    {
		valeur = 1;
   	}

    
    public synchronized void Lock() 
    {
    	// An interrupt is printed and waiting resumes, so Lock never returns without taking the
    	// count; the interrupt flag is set again once the count is taken.
    	boolean fInterrupted = false;
    	while (valeur < 1) 
    	{
    		try 
    		{
    			wait(); 
    		} 
    		catch (InterruptedException e) 
    		{
    			System.out.println("Erreur de Sémaphore");
    			fInterrupted = true;
    		}
    	}
		valeur--;
		if (fInterrupted)
			Thread.currentThread().interrupt();
    }

    
    public synchronized void UnLock()
    {
		// Does not check the current value, so repeated calls can raise the count above 1.
		valeur++; 
		notify();
    } 

    
    public synchronized void UnLockIfNecessary()
    {
    	System.out.println("UNLOCKIf nece");
    	
    	// Releases only while held, so the count never goes past 1 through this path.
    	if (valeur<1)
		{
			UnLock();
		} 
    } 

}
