package com.brilerex.agripros;

/**
 * The template's name for the events list.
 */
public class CalendarFragment extends CalendarListFragment {
}
