/*
 * Builds the right-click menu for one of two layouts from parallel static tables of label, action
 * command and item type. CreateMenu clears the menu and calls one builder. The builder wraps each
 * table row in a PopupMenuItemInfo and adds its menu item or a separator, in table order. The
 * wrapped rows live in one static array that RetMenuItem searches by action command. RetMenuItem
 * therefore needs CreateMenu to have run first, and it only sees the most recently built menu.
 */
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import java.awt.event.ActionListener;

class PopupMenuGUI extends JPopupMenu {

	/**
	 * Selectors for CreateMenu; any other value leaves the menu empty, because removeAll runs
	 * before the switch.
	 */
	public static final int POPUP_NGD 		= 0x0001;
	public static final int POPUP_NDS 		= 0x0002;

	public static final int REGULAR 		= 0x0000;
	public static final int REGULAR_OFF 	= 0x0001;
	public static final int CHECKBOX_ON 	= 0x0002;
	public static final int CHECKBOX_OFF	= 0x0003;
	public static final int RADIOBUTTON_ON	= 0x0004;
	public static final int RADIOBUTTON_OFF= 0x0005;
	public static final int SEPARATOR 		= 0x0006;
	public static final int SUBMENU_1 		= 0x0007;
	public static final int SUBMENU_2 		= 0x0008;

	/**
	 * Each size constant must equal the length of its three parallel arrays: index i in the name,
	 * action and type arrays describes the same row, and every SEPARATOR row has a null name and
	 * action, as at index 1.
	 */
	private static final int	POPUP_NGD_MENU_SIZE = 13;
	private static final String	popupNGDName[] = {
		"Zoom", null, "Slew Rate", null, 
		"Remove Assignment", "Remove Selected Assignment", null,
		"Top View", "Bottom View", null, "Help Topics", null, "About ChipViewer..." };	
	private static final String	popupNGDAction[] = {
		"zoom-to", null, "slew-rate", null, 
		"remove-assignment", "remove-selected-assignment", null,
		"top-view", "bottom-view", null, "help-topics", null, "about-chip-viewer" };
	private static final int popupNGDType[] = {
		SUBMENU_1, SEPARATOR, SUBMENU_2, SEPARATOR, 
		REGULAR_OFF, REGULAR_OFF, SEPARATOR, 
		REGULAR, REGULAR, SEPARATOR, REGULAR, SEPARATOR, REGULAR };

	private static final int	POPUP_NDS_MENU_SIZE = 11;
	private static final String	popupNDSName[] = {
		"Zoom", null, "Show Inputs Connection", "Show Outputs Connection", null,
		"Top View", "Bottom View", null, "Help Topics", null, "About ChipViewer..." };
	private static final String	popupNDSAction[] = {
		"zoom-to", null, "show-inputs-connection", "show-outputs-connection", null,
		"top-view", "bottom-view", null, "help-topics", null, "about-chip-viewer" };
	private static final int popupNDSType[] = {
		SUBMENU_1, SEPARATOR, CHECKBOX_OFF, CHECKBOX_OFF, SEPARATOR,
		REGULAR, REGULAR, SEPARATOR, REGULAR, SEPARATOR, REGULAR };

	/**
	 * Row tables for the Zoom and Slew Rate submenus, using the same parallel layout and sized by
	 * their own constants.
	 */
	static final int	ZOOM_SUBMENU_SIZE = 3;
	static final String	zoomName[] = { "Full View", "In", "Out" };
	static final String	zoomAction[] = { "zoom-full-view", "zoom-in", "zoom-out" };
	static final int	zoomType[] = { REGULAR, REGULAR, REGULAR };

	static final int	SLEWRATE_SUBMENU_SIZE = 3;
	static final String	slewRateName[] = { "SLOW", "FAST", "Remove" };
	static final String	slewRateAction[] = {
		"slow-slew", "fast-slew", "remove-slew" };
	static final int	slewRateType[] = { REGULAR, 
		REGULAR, REGULAR };

	/**
	 * Static, so it is shared by every instance; each build replaces it with a new array of that
	 * menu's size.
	 */
	static PopupMenuItemInfo[] m_popupMenuInfos;

	private void CreatePopupNGDMenu(ActionListener listener) {
		m_popupMenuInfos = new PopupMenuItemInfo[POPUP_NGD_MENU_SIZE];

		for (int iIdx = 0; iIdx < POPUP_NGD_MENU_SIZE; iIdx++) {
			m_popupMenuInfos[iIdx] = new PopupMenuItemInfo(this,
				popupNGDName[iIdx], popupNGDAction[iIdx], popupNGDType[iIdx],
				listener);

			// Separator rows still occupy a slot in the array so indices stay aligned with the
			// tables, but they are shown through addSeparator.
			if (m_popupMenuInfos[iIdx].RetType() != SEPARATOR)
				add(m_popupMenuInfos[iIdx].RetMenuItem());
			else
				addSeparator();
		}
	}

	private void CreatePopupNDSMenu(ActionListener listener) {
		m_popupMenuInfos = new PopupMenuItemInfo[POPUP_NDS_MENU_SIZE];

		for (int iIdx = 0; iIdx < POPUP_NDS_MENU_SIZE; iIdx++) {
			m_popupMenuInfos[iIdx] = new PopupMenuItemInfo(this,
				popupNDSName[iIdx], popupNDSAction[iIdx], popupNDSType[iIdx],
				listener);

			if (m_popupMenuInfos[iIdx].RetType() != SEPARATOR)
				add(m_popupMenuInfos[iIdx].RetMenuItem());
			else
				addSeparator();
		}
	}

	public void CreateMenu(int iMenuType, ActionListener listener) {
		removeAll();

		switch (iMenuType) {
			case POPUP_NGD:	CreatePopupNGDMenu(listener); break;
			case POPUP_NDS:	CreatePopupNDSMenu(listener); break;
		}
	}

	public JMenuItem RetMenuItem(String action) {
		for (int iIdx = 0; iIdx < m_popupMenuInfos.length; iIdx++) {
			if (m_popupMenuInfos[iIdx] == null)
				continue;

			// The type test comes first, so RetAction is consulted only for non-separator rows,
			// whose table actions are never null; the first match wins, and null is returned when
			// none matches.
			if ((m_popupMenuInfos[iIdx].RetType() != SEPARATOR) 
				&& m_popupMenuInfos[iIdx].RetAction().equals(action))

				return m_popupMenuInfos[iIdx].RetMenuItem();
		}

		return null;
	}
}
