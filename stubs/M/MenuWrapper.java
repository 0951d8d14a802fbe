package M;

import android.view.Menu;
import android.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import androidx.core.internal.view.SupportMenuItem;

/**
 * Stand-in for AppCompat's MenuWrapperICS/MenuItemWrapperICS: hands the activity a framework menu
 * whose items are SupportMenuItems (getSupportActionProvider = the item's action provider).
 */
public final class MenuWrapper {
    private MenuWrapper() {
    }

    public static Menu wrap(Menu menu) {
        return (Menu) Proxy.newProxyInstance(Menu.class.getClassLoader(), new Class<?>[]{Menu.class},
                (proxy, method, args) -> {
                    Object result = call(menu, method, args);
                    // Submenus come back unwrapped here, whereas the library wraps them too.
                    return result instanceof MenuItem ? wrapItem((MenuItem) result) : result;
                });
    }

    static MenuItem wrapItem(MenuItem item) {
        if (item instanceof SupportMenuItem) return item;
        // A new proxy is made on every call, whereas the library caches one wrapper per item.
        return (MenuItem) Proxy.newProxyInstance(SupportMenuItem.class.getClassLoader(), new Class<?>[]{SupportMenuItem.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == SupportMenuItem.class) return item.getActionProvider();
                    Object result = call(item, method, args);
                    return result == item ? proxy : result;
                });
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
