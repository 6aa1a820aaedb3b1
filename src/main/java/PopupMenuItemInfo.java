import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import java.awt.event.ActionListener;

/**
 * One entry of the popup menu: its action, its type and the menu item made for it. A
 * REGULAR_OFF entry is a disabled item, a CHECKBOX entry a check box item, SUBMENU_1 the zoom and
 * SUBMENU_2 the slew-rate submenu; a SEPARATOR entry has no item.
 */
class PopupMenuItemInfo {

	private String		m_action;
	private int			m_type;
	private JMenuItem	m_menuItem;

	PopupMenuItemInfo(PopupMenuGUI parent, String name, String action, int type,
		ActionListener listener) {

		m_action = action;
		m_type = type;
		m_menuItem = null;

		switch (type) {
			case PopupMenuGUI.SEPARATOR:
				return;
			case PopupMenuGUI.CHECKBOX_ON:
			case PopupMenuGUI.CHECKBOX_OFF:
				m_menuItem = new JCheckBoxMenuItem(name, type == PopupMenuGUI.CHECKBOX_ON);
				break;
			case PopupMenuGUI.SUBMENU_1:
				m_menuItem = CreateSubMenu(parent, name, PopupMenuGUI.zoomName,
					PopupMenuGUI.zoomAction, PopupMenuGUI.zoomType, PopupMenuGUI.ZOOM_SUBMENU_SIZE,
					listener);
				break;
			case PopupMenuGUI.SUBMENU_2:
				m_menuItem = CreateSubMenu(parent, name, PopupMenuGUI.slewRateName,
					PopupMenuGUI.slewRateAction, PopupMenuGUI.slewRateType,
					PopupMenuGUI.SLEWRATE_SUBMENU_SIZE, listener);
				break;
			default:
				m_menuItem = new JMenuItem(name);
				m_menuItem.setEnabled(type != PopupMenuGUI.REGULAR_OFF);
				break;
		}

		m_menuItem.setActionCommand(action);
		if (!(m_menuItem instanceof JMenu))
			m_menuItem.addActionListener(listener);
	}

	private static JMenu CreateSubMenu(PopupMenuGUI parent, String name, String names[],
		String actions[], int types[], int size, ActionListener listener) {

		JMenu menu = new JMenu(name);

		for (int iIdx = 0; iIdx < size; iIdx++)
			menu.add(new PopupMenuItemInfo(parent, names[iIdx], actions[iIdx], types[iIdx],
				listener).RetMenuItem());

		return menu;
	}

	public String RetAction() { return m_action; }
	public int RetType() { return m_type; }
	public JMenuItem RetMenuItem() { return m_menuItem; }
}
