package com.velrania.console.nodes;

/**
 * Holder type for the vectors of a pane's data. DAAutodiscoveryCN only declares a variable of it.
 */
public class PaneDataVectors
{
}
