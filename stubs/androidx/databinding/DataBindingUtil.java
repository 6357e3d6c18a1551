// Stand-in for the data-binding runtime (not served): binds a view to its layout's binding through
// the app's mapper, <application package>.DataBinderMapperImpl.
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    private static DataBindingComponent defaultComponent;
    private static DataBinderMapper mapper;

    /**
     * Nothing here ever sets defaultComponent, so this gives null; the library has
     * setDefaultComponent for that.
     */
    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        return (T) mapper(root).getDataBinder(component, root, layoutId);
    }

    private static synchronized DataBinderMapper mapper(View view) {
        if (mapper == null) {
            String name = view.getContext().getApplicationContext().getPackageName() + ".DataBinderMapperImpl";
            try {
                mapper = (DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binder mapper " + name, e);
            }
        }
        return mapper;
    }
}
