// Stand-in for Android, the host of the program: starts its screens and services under
// Robolectric the way Android would, runs its main thread, and reads what each screen shows.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    static {
        // as on Android, where fastjson makes no ASM readers
        com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance().setAsmEnable(false);
    }

    {
        // the device has a back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The screen in front, the last one started. */
    public Activity front;
    private final List<Activity> running = new ArrayList<>();

    /** Runs the main thread for that long, in steps, while the network answers. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            startWhatWasAsked();
        }
    }

    /** Starts an activity as Android does for an intent, and brings it to the front. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            int launchMode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            boolean single = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            for (Activity a : running) {
                if ((single || (intent.getFlags() & reuse) == reuse) && type.isInstance(a) && !a.isFinishing()) {
                    // as Android: the screens above the running one finish, and it gets the intent
                    for (Activity above : running.subList(running.indexOf(a) + 1, running.size())) {
                        above.finish();
                    }
                    new android.app.Instrumentation().callActivityOnNewIntent(a, intent);
                    return front = a;
                }
            }
            front = Robolectric.buildActivity(type, intent).setup().get();
            running.add(front);
            return front;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity start(Class<? extends Activity> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs until an activity of that type is in front, for at most the time given. */
    public boolean waitFor(Class<? extends Activity> type, long millis) {
        for (long t = 0; t < millis && !isFront(type); t += 100) {
            run(100);
        }
        return isFront(type);
    }

    /**
     * Runs until the condition holds, for at most that much real time (the network answers in
     * real time, however fast the main thread's clock runs); answers the condition.
     */
    public boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(100);
        }
        return condition.getAsBoolean();
    }

    /**
     * Hands the result of a screen that finished back to the screen that started it for a result,
     * as Android does (the host only starts screens), and brings the caller to the front.
     */
    public void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        front = caller;
    }

    public boolean isFront(Class<? extends Activity> type) {
        return front != null && type.isInstance(front) && !front.isFinishing();
    }

    /** The activities and services that the program asked for, started in order. */
    private void startWhatWasAsked() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                start(intent);
            }
        }
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public void click(int id) {
        View view = find(id);
        if (view == null) {
            throw new IllegalStateException("no view " + id + " on " + front.getClass().getSimpleName());
        }
        view.performClick();
        run(200);
    }

    public void type(int id, String text) {
        ((EditText) front.findViewById(id)).setText(text);
    }

    /** A view of the dialog in front, else of the screen in front. */
    public View find(int id) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view != null ? view : front.findViewById(id);
    }

    /** The texts that a person sees on the screen in front, and on its dialog and popup. */
    public String screen() {
        StringBuilder builder = new StringBuilder("[" + front.getClass().getSimpleName() + "]");
        texts(front.getWindow().getDecorView(), builder);
        Dialog dialog = dialog();
        if (dialog != null) {
            builder.append(" [dialog]");
            texts(dialog.getWindow().getDecorView(), builder);
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            builder.append(" [popup]");
            texts(popup.getContentView(), builder);
        }
        return builder.toString();
    }

    private static void texts(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.toString().trim().length() > 0) {
                builder.append(" | ").append(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), builder);
            }
        }
    }
}
