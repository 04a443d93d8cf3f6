// Stand-in for Android, the host of the program: starts the backend replacement, then the program
// under Robolectric from its launcher (or from the activity named), and prints each screen.
package host;

import com.braritia.seller.R;
import com.braritia.seller.activity.WelcomeActivity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.mf.ui.activity.MFLoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

public class AppStarter {

    /** Arguments: [activity class] — with none, the launcher; -Dapp.user and -Dapp.password sign in. */
    public static void main(String[] args) throws Exception {
        BackendServer backend = BackendServer.start(8080);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the previous version's models name fixed hosts: the proxy setting sends them here
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8080");
        System.setProperty("host.activity", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        private final Host host = new Host();

        private void show() {
            System.out.println(host.screen());
        }

        @Test
        public void start() throws Exception {
            String activity = System.getProperty("host.activity");
            if (!activity.isEmpty()) {
                host.start(Class.forName(activity).asSubclass(android.app.Activity.class));
                host.run(3000);
                show();
                if (host.isFront(MFLoginActivity.class)) {
                    // the previous version's login (LogoActivity leads there): signs in as app.user
                    host.type(R.id.ed_username, System.getProperty("app.user"));
                    host.type(R.id.ed_password, System.getProperty("app.password"));
                    host.click(R.id.bt_confirm);
                    host.run(5000);
                    show();
                }
                return;
            }
            host.start(WelcomeActivity.class);
            show();
            // the environment dialog: keep the develop address of the backend replacement
            host.click(R.id.btn_ok);
            host.waitFor(LoginActivity.class, 10000);
            show();
            host.type(R.id.ed_username, System.getProperty("app.user"));
            host.type(R.id.ed_password, System.getProperty("app.password"));
            host.click(R.id.bt_confirm);
            if (!host.waitFor(MainActivity.class, 10000)) {
                show();
                return;
            }
            for (int tab : new int[]{R.id.tv_home, R.id.tv_order, R.id.tv_wallet, R.id.tv_my}) {
                host.click(tab);
                host.run(1500);
                show();
            }
            System.out.println("-- second start: signs in by itself");
            host.start(WelcomeActivity.class);
            host.click(R.id.btn_ok);
            host.waitFor(MainActivity.class, 10000);
            host.run(1500);
            show();
        }
    }
}
