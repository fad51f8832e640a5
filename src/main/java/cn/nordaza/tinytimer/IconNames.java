/*
 * Fixed list of FontAwesome icon names. getIcons returns the array itself, not a copy.
 */
package cn.nordaza.tinytimer;

public class IconNames {
	private static String[] ICONS = { "fa-bell", "fa-bug", "fa-bicycle", "fa-archive", "fa-bus"};
	
	public static String[] getIcons()
	{
		return ICONS;
	}
}
