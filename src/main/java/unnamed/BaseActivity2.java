package unnamed;

/**
 * The screens with a Toolbar as their action bar, and the hosts of the app's fragments.
 */
public class BaseActivity2 extends BaseActivity {
}
