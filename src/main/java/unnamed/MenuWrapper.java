/*
 * Keeps one wrapper per support menu item and support submenu, so repeated lookups of the same
 * object return the same MenuItemWrapper or SubMenuWrapper. The caches are created on first use
 * and kept in step with the menu by clear, removeGroup and removeItem. Items that are not the
 * support types pass through unwrapped and uncached.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapper {

    public KeyValueMap<SupportMenuItem, MenuItem> menuItemMap;
    public KeyValueMap<SupportSubMenu, SubMenu> subMenuMap;
    public final Context context;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem item) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) item;
            if (menuItemMap == null) {
                menuItemMap = new KeyValueMap<>();
            }
            // Keyed by the original item, so a second call with it returns the wrapper made the
            // first time.
            MenuItem menuItem = menuItemMap.get(item);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper(context, supportMenuItem);
                menuItemMap.put(supportMenuItem, menuItem);
            }
            return menuItem;
        }
        return item;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
            if (subMenuMap == null) {
                subMenuMap = new KeyValueMap<>();
            }
            SubMenu wrappedSubMenu = subMenuMap.get(supportSubMenu);
            if (wrappedSubMenu == null) {
                wrappedSubMenu = new SubMenuWrapper(context, supportSubMenu);
                subMenuMap.put(supportSubMenu, wrappedSubMenu);
            }
            return wrappedSubMenu;
        }
        return subMenu;
    }

    public final void clear() {
        if (menuItemMap != null) {
            menuItemMap.clear();
        }
        if (subMenuMap != null) {
            subMenuMap.clear();
        }
    }

    public final void removeGroup(int groupId) {
        if (menuItemMap == null)
            return;

        // removeAt shifts later entries down, so i steps back to recheck the same index. Example:
        // keys A and B in group 1 and C in group 2, removing group 1: A goes at index 0, i returns
        // to 0, B now there goes too, and C is kept.
        for (int i = 0; i < menuItemMap.size(); i++) {
            if (menuItemMap.keyAt(i).getGroupId() == groupId) {
                menuItemMap.removeAt(i);
                i--;
            }
        }
    }

    public final void removeItem(int id) {
        if (menuItemMap == null)
            return;

        // Stops at the first match, so each call drops at most one cached entry.
        for (int i = 0; i < menuItemMap.size(); i++) {
            if (menuItemMap.keyAt(i).getItemId() == id) {
                menuItemMap.removeAt(i);
                break;
            }
        }
    }
}
