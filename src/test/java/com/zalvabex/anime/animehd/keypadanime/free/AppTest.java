/*
 * Drives the app under Robolectric from the outside. Activities and services are built from the
 * intents the app itself starts. Results are read back from the "pre_animelockscreen" preferences,
 * toasts, dialogs and the shadow window manager. Helpers pop started intents, click views and idle
 * the main looper, so posted work such as the splash and lock delays runs. Most tests enter
 * through openMain, which skips the permission screen, while the first test walks through it.
 */
package com.zalvabex.anime.animehd.keypadanime.free;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.karumi.dexter.Dexter;
import com.zalvabex.anime.animehd.keypadanime.free.activitys.*;
import com.zalvabex.anime.animehd.keypadanime.free.services.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

// Each job run from the app's launcher, FlashScreenActivity, through the screens it opens.
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("pre_animelockscreen", 0);

    @Before
    public void setUp() {
        // Static singletons outlive a single test, so both are cleared. Otherwise an earlier
        // Dexter instance or lock service would carry over.
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        ReflectionHelpers.setStaticField(ShowArsenalLockService.class, "instance", null);
    }

    private Intent splash() {
        Robolectric.buildActivity(FlashScreenActivity.class).setup();
        // One second on the main looper covers the splash screen's delay before it starts the next
        // screen.
        ShadowLooper.idleMainLooper(1, SECONDS);
        return lastStarted();
    }

    private MainActivity openMain() {
        // With this flag saved, the splash goes straight to MainActivity instead of the permission
        // screen.
        prefs.edit().putBoolean("request_permisson", true).commit();
        return Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
    }

    private Intent lastStarted() {
        // Robolectric returns the most recent start. Clearing the rest means the next call sees
        // only activities started after this one.
        Intent last = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        return last;
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = lastStarted();
        // Fails at once if the app opened a different screen than the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void click(Object screen, int id) {
        (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void enter(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.edtPass)).setText(code);
        click(screen, R.id.btnOk);
    }

    private ShowArsenalLockService startLock(Intent intent) {
        // create and then startCommand run onCreate and then onStartCommand, which adds the lock
        // view.
        return Robolectric.buildService(ShowArsenalLockService.class, intent).create().startCommand(0, 1).get();
    }

    private View lockView() {
        // Searches the views the shadow window manager holds for the lock layout; null means the
        // lock is hidden.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.sbUnlock) != null) return view;
        }
        return null;
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private void slide(View lock) {
        SeekBar seekBar = lock.findViewById(R.id.sbUnlock);
        // Jumping straight to the maximum fires onProgressChanged as a full drag would, with no
        // touch release to reset the bar.
        seekBar.setProgress(seekBar.getMax());
    }

    @Test
    public void firstRunShowsGifThenPassesThroughPermissionToMain() throws Exception {
        Activity splash = Robolectric.buildActivity(FlashScreenActivity.class).setup().get();
        ImageView loading = splash.findViewById(R.id.imgLoading);
        // Polls up to 100 times 20 ms, about 2 seconds, because the GIF is decoded off the main
        // thread and delivered through the main looper.
        for (int i = 0; i < 100 && !(loading.getDrawable() instanceof GifDrawable); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(loading.getDrawable() instanceof GifDrawable);
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertTrue(splash.isFinishing());
        // Granting first lets Dexter report at once, so PermissionActivity moves on without a
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity permission = open(PermissionActivity.class);
        shadowOf(getMainLooper()).idle();
        assertTrue(permission.isFinishing());
        // The overlay settings page was started last, so it is popped before MainActivity. Its
        // start shows that canDrawOverlays is false here.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        open(MainActivity.class);
        // The splash now finds "request_permisson" saved and goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void lockOnStartsServiceThatShowsLockAfterDelayAndOffStopsIt() {
        // A two-second delay lets the test see nothing after one second and the lock start after
        // two.
        prefs.edit().putInt("time_lock", 2).commit();
        MainActivity main = openMain();
        click(main, R.id.lnlSetLockscreen);
        // Creating the service registers its screen-off receiver, so the broadcast below reaches
        // it.
        Robolectric.buildService(LockScreenService.class, shadowOf(app).getNextStartedService()).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertNull(shadowOf(app).getNextStartedService());
        ShadowLooper.idleMainLooper(1, SECONDS);
        // No lock service instance exists yet, so the delayed task starts one instead of reusing
        // it.
        startLock(shadowOf(app).getNextStartedService());
        assertNotNull(lockView());
        click(main, R.id.lnlSetLockscreen);
        // With no passcode set, turning the lock off needs no check: the service stops and
        // "enable_lock" is saved false at once.
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertFalse(prefs.getBoolean("enable_lock", true));
    }

    @Test
    public void previewShowsSavedLookAndSlideUnlocksWithSoundAndVibration() {
        // Lets the shadow MediaPlayer prepare the raw sound, so the lock gets a player it can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        prefs.edit().putInt("color_date_time", Color.GREEN).putString("format_date", "24h").putString("text_slide", "Go")
                .putString("id_wallpaper", "2").putBoolean("enable_sound", true).putBoolean("enable_vibration", true).commit();
        // "enable_lock" was never set, so the unlock below must also stop the service.
        click(openMain(), R.id.lnlPreview);
        ShowArsenalLockService lock = startLock(shadowOf(app).getNextStartedService());
        View view = lockView();
        TextClock time = view.findViewById(R.id.tcTime);
        // "24h" gives "HH:mm", and that format is set for the 12-hour format too.
        assertEquals("HH:mm", time.getFormat12Hour());
        assertEquals(Color.GREEN, time.getCurrentTextColor());
        assertEquals("Go", ((TextView) view.findViewById(R.id.tvSlide)).getText().toString());
        // Id "2" maps to WALLPAPERS[1].
        assertEquals(R.drawable.wallpaper_2, shadowOf(((ImageView) view.findViewById(R.id.imgWallpaper)).getDrawable()).getCreatedFromResId());
        slide(view);
        assertNull(lockView());
        assertTrue(ReflectionHelpers.<android.media.MediaPlayer>getField(lock, "mediaPlayer").isPlaying());
        assertTrue(vibrating());
        // The preview ended with the lock off, so the service stopped itself.
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void previewReusesRunningLockWhichRefusesWrongPasscode() {
        prefs.edit().putBoolean("enable_pass", true).putString("passcode", "1234").commit();
        // Created but not started, this instance exists without showing, so the preview must reuse
        // it rather than start another.
        Robolectric.buildService(ShowArsenalLockService.class).create();
        click(openMain(), R.id.lnlPreview);
        // No start request shows that the running instance was reused.
        assertNull(shadowOf(app).getNextStartedService());
        View view = lockView();
        EditText pass = view.findViewById(R.id.edtPass);
        pass.setText("0000");
        slide(view);
        // After a wrong code the view stays and the bar is reset, so the same view can be slid
        // again.
        assertNotNull(lockView());
        pass.setText("1234");
        slide(view);
        assertNull(lockView());
    }

    @Test
    public void pinIsSetChangedThenNeededToTurnLockAndPinOff() {
        MainActivity main = openMain();
        click(main, R.id.rltSetPin);
        // Before the lock is on, setting a pin is refused with a toast, and changing one needs a
        // pin first.
        assertEquals("Enable Anime Lockscreen!", ShadowToast.getTextOfLatestToast());
        click(main, R.id.rltChangePass);
        assertEquals("Enable pass!", ShadowToast.getTextOfLatestToast());
        click(main, R.id.lnlSetLockscreen);
        click(main, R.id.rltSetPin);
        Activity keypad = open(SetKeypadActivity.class);
        // An empty entry is ignored and the screen stays open, so the same activity then takes
        // "1234".
        enter(keypad, "");
        assertFalse(prefs.getBoolean("enable_pass", false));
        enter(keypad, "1234");
        click(main, R.id.rltChangePass);
        Activity change = open(ChangesPassActivity.class);
        // The first entry on the change screen is checked as the old code; a wrong one shows a
        // toast and changes nothing.
        enter(change, "5678");
        assertEquals("Wrong passcode!", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", prefs.getString("passcode", null));
        enter(change, "1234");
        // Once the old code has matched, the next entry becomes the new passcode.
        enter(change, "5678");
        click(main, R.id.lnlSetLockscreen);
        Activity check = open(CheckPasscodeActivity.class);
        enter(check, "1234");
        // The old code no longer works, so the lock stays on and the check screen stays open for
        // the new one.
        assertTrue(prefs.getBoolean("enable_lock", false));
        enter(check, "5678");
        assertFalse(prefs.getBoolean("enable_lock", true));
        assertNotNull(shadowOf(app).getNextStoppedService());
        click(main, R.id.lnlSetLockscreen);
        // With a pin set, the pin row asks for the code before turning the pin off.
        click(main, R.id.rltSetPin);
        enter(open(CheckPasscodeActivity.class), "5678");
        assertFalse(prefs.getBoolean("enable_pass", true));
    }

    @Test
    public void wallpaperFromBuiltInOrGallery() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openMain();
        click(main, R.id.rltWallpaper);
        click(ShadowDialog.getLatestDialog(), R.id.tv_new_wallpager);
        Activity wallpapers = open(SetWallpagerActivity.class);
        ((ViewGroup) ((ViewGroup) wallpapers.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("3", prefs.getString("id_wallpaper", null));
        click(main, R.id.rltWallpaper);
        click(ShadowDialog.getLatestDialog(), R.id.tv_wallpager_from_gallery);
        // A file Uri cannot be queried, so its own path is saved and the id switches to "0" for
        // the gallery image.
        shadowOf(main).receiveResult(lastStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals("/sdcard/a.png", prefs.getString("path_wallpaper", null));
        assertEquals("0", prefs.getString("id_wallpaper", null));
    }

    @Test
    public void colorPickerSavesChosenColor() {
        click(openMain(), R.id.rltColorDateTime);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).getChildAt(4).performClick();
        click(dialog, android.R.id.button1);
        assertEquals(Color.GREEN, prefs.getInt("color_date_time", 0));
    }

    @Test
    public void dateFormatDialogSaves24h() {
        click(openMain(), R.id.rltDateFormat);
        click(ShadowDialog.getLatestDialog(), R.id.rdo24h);
        assertEquals("24h", prefs.getString("format_date", null));
    }

    @Test
    public void slideTextAndTimeLockDialogsSave() {
        MainActivity main = openMain();
        click(main, R.id.lnlSetTextSlide);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtTextSlide)).setText("Go");
        click(dialog, R.id.tv_Ok);
        assertEquals("Go", prefs.getString("text_slide", null));
        // After "15" is saved, a blank entry and one too large for an int are each ignored,
        // leaving 15 and its label.
        for (String entry : new String[]{"15", " ", "99999999999"}) {
            click(main, R.id.rltTimeLock);
            dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edtTimeLock)).setText(entry);
            click(dialog, R.id.tv_OkTimelock);
            assertEquals(15, prefs.getInt("time_lock", 0));
            assertEquals("15s", ((TextView) main.findViewById(R.id.tv_timeLock)).getText().toString());
        }
    }

    @Test
    public void shareRateAndPolicyOpenTheirPages() {
        MainActivity main = openMain();
        click(main, R.id.rltShareWithFriend);
        // The chooser wraps the send intent, so the share text is read from EXTRA_INTENT.
        Intent share = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
        click(main, R.id.rltPrivacyPolicy);
        assertEquals("https://policy.example/privacy", lastStarted().getDataString());
        // The first Back asks for a rating. Rating opens the store page and saves the flag, so the
        // second Back finishes the activity.
        main.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), android.R.id.button1);
        assertEquals("market://details?id=" + app.getPackageName(), lastStarted().getDataString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchesShowSavedValuesAndToggle() {
        prefs.edit().putBoolean("enable_sound", true).putInt("time_lock", 7).commit();
        MainActivity main = openMain();
        ImageView sound = main.findViewById(R.id.swEnableSound);
        // The switch drawable reflects the saved value as soon as the screen opens.
        assertEquals(R.drawable.switch_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertEquals("7 s", ((TextView) main.findViewById(R.id.tv_timeLock)).getText().toString());
        click(main, R.id.rltLockSound);
        assertFalse(prefs.getBoolean("enable_sound", true));
        assertEquals(R.drawable.switch_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        click(main, R.id.rltVibration);
        assertTrue(prefs.getBoolean("enable_vibration", false));
        // Turning vibration on also vibrates at once.
        assertTrue(vibrating());
    }
}
