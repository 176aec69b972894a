package com.velrania.console.utils;

import java.util.ArrayList;

 /**
  * This class contains to information about the current object selected.
  * Once Constructed, the constructor parameters can not be changed.
  * 
  * @classes
  *           -SelectedObjects constructor with integer for iId and string for the object type as parameters
  *                Constructor for singles selections
  *           -SelectedObjects constructor with a list of ObjectInfo as parameter
  *                Constructor for multiple selections
  *   
  */
  public class SelectedObjects {  
	    
		/**
		 * ObjectID and strObjectType always mirror the first selected object; an empty list leaves
		 * them at 0 and an empty string.
		 */
		private Integer ObjectID = new Integer(0);
		    
		private String strObjectType = new String(); 

		private ArrayList<ObjectInfo> listObject = new ArrayList<ObjectInfo>();

		private boolean fOnlyOneSelected = false;

		private boolean fAtLessOneObjectSelected = false;
			    
		/**
		  * Constructor
		  * @param iId
		  * @param strObjectType
		  */
		public SelectedObjects(Integer iId, String strObjectType){
  			this.ObjectID = iId;
  			this.strObjectType = strObjectType;
  			listObject = new ArrayList<ObjectInfo>();
  			fOnlyOneSelected = true;
	        fAtLessOneObjectSelected = true;
	        // The single-object constructor also puts its object in the list, so GetObjectIDs
	        // works for both kinds of selection.
	        listObject.add(new ObjectInfo(this.ObjectID,this.strObjectType));
		}
		    
		/**
		  * Constructor
		  * @param listInfo
		  */
	    public SelectedObjects(ArrayList<ObjectInfo> listInfo){
	    	// The caller's list is kept by reference, so later changes to it show through
	    	// GetObjectIDs. A null list throws at size().
	    	this.listObject = listInfo;
	    	fOnlyOneSelected = false;
	        fAtLessOneObjectSelected = false;
	    	    
		    if (listInfo.size() == 1){
	    	  fOnlyOneSelected = true;
	    	  ObjectID = listObject.get(0).GetObjectId();
	    	  strObjectType = listObject.get(0).GetObjectType();
		}

		// With one entry this repeats the assignment above. With several, GetObjectID and
		// GetObjectType expose the first entry while IsOnlyOneSelected stays false.
		if (listInfo.size() > 0){
	    	  fAtLessOneObjectSelected = true;
	    	  ObjectID = listObject.get(0).GetObjectId();
	    	  strObjectType = listObject.get(0).GetObjectType();
		 }
	    	}
	    
		/**
		  * Returns true if at less one object is selected
		  */
		public boolean IsAtLessOneObjectSelected(){
			return fAtLessOneObjectSelected;
		}
		/**
		  * Returns true if only one object is selected
		  */
		public boolean IsOnlyOneSelected(){
			return fOnlyOneSelected;
		}
		
		/**
		  * Returns an ArrayList<ObjectInfo> of the objects id selected
		  * Use only with multiple selection
		  */
	    public ArrayList<ObjectInfo> GetObjectIDs(){
	       return listObject;
		}      
		
		/**
		  * Returns an integer with the object id selected
		  */
	    public Integer GetObjectID(){
	       return ObjectID;
		}  
		/**
		  * Returns an String with the object type selected
		  */
	    public String GetObjectType(){
	       return strObjectType;
		}        
	  }
