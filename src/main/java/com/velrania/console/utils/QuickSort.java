/*
 * Sorts a Vector in place into ascending order with a recursive quicksort, comparing elements
 * through QuickSortAdapter.CompareTo, so every element must implement that interface or the cast
 * fails. sort(items) covers the whole Vector, and partition uses the last element as pivot and
 * returns its final index.
 */
package com.velrania.console.utils;

import java.util.Vector;

public class QuickSort
{
	protected static int compare ( final QuickSortAdapter item1, final QuickSortAdapter item2 )
	{
	    int result = item1.CompareTo( item2 );
	
	    if ( result > 0 ) return 1;
	    else if ( result < 0 ) return -1;
	    else return 0;
	}
	
	protected static int partition(final Vector items, final int first, final int last)
	{
	    int pivot = last;
	    int left = first - 1;
	    int right = last ;
	
	    while ( true )
    	{
        	while ( compare( (QuickSortAdapter)items.elementAt(pivot), (QuickSortAdapter)items.elementAt(++left) ) == 1  && left != last );
        	while ( compare( (QuickSortAdapter)items.elementAt(pivot), (QuickSortAdapter)items.elementAt(--right) ) == -1 && right != first );
        
	        // Once the scans meet or cross, the elements before left are below the pivot, and the
	        // final swap moves the pivot into its sorted slot.
	        if ( left >= right )
    	        break;
	
	        swap( items, left, right );
    	}
	
		swap( items, left, last );
		return left;
	}
	
		
	// sort the whole vector of items
	public static void sort( final Vector items )
	{
	    sort( items, 0, items.size()-1 );
	}

		// sort a portion of the vector of items
	public static void sort(final Vector items, final int first, final int last)
	{
	    // Ranges of zero or one element end the recursion, and an empty Vector gives last -1, so
	    // nothing is done.
	    if ( last > first )
    	{
			int pivot = partition( items, first, last );
		
			sort( items, first, pivot - 1 );
			sort( items, pivot + 1, last );
    	}
	}
	
	protected static void swap ( final Vector items, final int left, final int right )
	{
		Object tmpObj = items.elementAt(left);
	    items.setElementAt( items.elementAt(right), left );
	    items.setElementAt( tmpObj, right );
	}
}
