/*
 * Holds an Android Context, given at construction, in a package-visible field.
 */
package unnamed;

import android.content.Context;

public class AppContext {
    Context context;
    public AppContext(Context context){
        this.context = context;
    }
}
