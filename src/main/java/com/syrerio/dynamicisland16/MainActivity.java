package com.syrerio.dynamicisland16;

import compat.PermissionRequester;
import compat.NotificationListenerCache;

import tasks.AdLoadTask;

import util.TimeFormatter;

import consent.ConsentHelper;
import consent.ConsentInfo;

import manager.AdManager;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import prefs.IslandComponent;

import com.syrerio.dynamicisland16.Service_Pop.DynamicIslandWindow;
import com.syrerio.dynamicisland16.Service_Pop.EdgesSettingLocalService;
import com.syrerio.dynamicisland16.Ui.SettingAppNotifiActivity;
import com.syrerio.dynamicisland16.Ui.SettingLocalActivity;
import com.syrerio.dynamicisland16.Ui.SettingMoreActivity;
import com.google.android.gms.ads.MobileAds;

import base.BaseActivity;

import config.IslandSettings;
import island.OnInitListener;
import island.OptionClickListener;
import island.LayoutListener;
import island.AdLoadCallback;
import island.AdListenerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import databinding.ActivityMainBinding;

import ads.BannerAdView;
import ads.BannerSize;
import ads.AdLoadRequest;
import ads.TestDeviceConfiguration;

import storage.LocalStore;
import model.IslandEntry;

import interstitial.InterstitialAdManager;

import request.AdRequestConfig;
import request.AdRequestBuilder;

import anim.ViewAnimator;

import ref.ActivityRef;

/**
 * <p>The MainActivity class is the main screen of the application.</p>
 *
 * <p>It checks the permissions the island needs (notification listener access, drawing over other apps,
 * the Accessibility service and Bluetooth connect) and shows rows that open the matching system settings.</p>
 *
 * <p>It also opens the setting screens of the application and shows banner and interstitial ads.</p>
 */
public class MainActivity extends BaseActivity {

    /**
     * Holds the views bound in onCreate; every UI field below is copied from it, so it must be
     * assigned before those fields are read.
     */
    public ActivityMainBinding binding;
    /**
     * Never written in this class; other classes may read or set it.
     */
    public static boolean isRunning = false;
    // Đối tượng lưu trữ và quản lý dữ liệu tùy chọn (SharedPreferences).
    public static IslandComponent appPrefs;
    /**
     * Created in onCreate from the base context; the saved island settings are read from it once
     * at startup.
     */
    public LocalStore localStore;
    public BannerAdView bannerAd;
    public FrameLayout bannerContainer;
    public AdManager adManager;
    public InterstitialAdManager interstitialManager;

    // ── Tham chiếu UI lấy từ binding ──
    public LinearLayout notifPermissionLayout,
            overlayRow,
            accessibilityRow,
            mainPanel,
            optionsRow,
            appsRow,
            moreRow,
            activePanel,
            controlRow;

    public TextView toggleText;
    public ImageView toggleIcon;

    // Constants
    /**
     * Mã yêu cầu khi mở màn hình cài đặt quyền đọc thông báo.
     */
    public final int notificationRequestCode = 1084,

    /**
     * Mã yêu cầu khi mở màn hình cấp quyền hiển thị trên ứng dụng khác.
     */
    overlayRequestCode = 2084,

    /**
     * Mã yêu cầu khi mở màn hình cài đặt trợ năng (Accessibility). */
    accessibilityRequestCode = 12323;
    /**
     * Mã yêu cầu quyền kết nối Bluetooth.
     */
    public final int permissionRequestCode = 102;
    /** Set once BLUETOOTH_CONNECT has been asked for on this screen. */
    public boolean bluetoothRequested;

    /**
     * <p>Kiểm tra xem một dịch vụ hỗ trợ truy cập (Accessibility) có đang được bật hay không.</p>
     * <ol>
     * <li>Lấy danh sách dịch vụ hỗ trợ truy cập đang bật từ {@link AccessibilityManager}.</li>
     * <li>Với mỗi dịch vụ, ghi log id và kiểm tra xem id
     * (qua {@link AccessibilityServiceInfo#getId()}) có chứa từ khóa hay không.</li>
     * <li>Nếu tìm thấy, trả về {@code true}; duyệt hết mà không thấy thì trả về {@code false}.</li>
     * </ol>
     *
     * @param context     Ngữ cảnh của ứng dụng.
     * @param serviceName Từ khóa để tìm kiếm trong id của dịch vụ (ví dụ: tên gói ứng dụng).
     * @return {@code true} nếu dịch vụ được tìm thấy trong danh sách đang bật. Ngược lại, trả về {@code false}.
     */
    public static boolean isAccessibilityServiceEnabled(
            Context context,
            String serviceName
    ) {
        // Passing -1 asks for every feedback type, so any enabled service counts, not only one
        // kind of feedback.
        List<AccessibilityServiceInfo> accessibilityServices = ((AccessibilityManager) context.getSystemService(ACCESSIBILITY_SERVICE))
                .getEnabledAccessibilityServiceList(-1);

        for (AccessibilityServiceInfo serviceInfo : accessibilityServices) {

            Log.d("CheckService", serviceInfo.getId());

            // This is a substring match, so a service from another package whose id merely
            // contains the given text also returns true.
            if(serviceInfo.getId().contains(serviceName)) return true;
        }

        return false;
    }

    /**
     * <p>Kiểm tra xem dịch vụ {@link EdgesSettingLocalService} có đang chạy hay không.</p>
     *
     * <p>Duyệt qua danh sách dịch vụ đang chạy lấy từ {@link ActivityManager#getRunningServices(int)}
     * (giới hạn {@link Integer#MAX_VALUE}) và so sánh tên lớp của từng dịch vụ.</p>
     *
     * @param context Ngữ cảnh của ứng dụng, cần thiết để truy cập dịch vụ hệ thống.
     * @return {@code true} nếu dịch vụ đang chạy, {@code false} ngược lại.
     */
    public static boolean isOverlayServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Only services of this process are visible on recent Android versions, which is enough
        // because the class compared is this app's own service.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (EdgesSettingLocalService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // ── Quyền ─────────────────────────────────────────────────────────────────

    // Notification listener --------------------------------------------------

    /**
     * Kiểm tra xem ứng dụng có đang được cấp quyền đọc thông báo hay không.
     * <p>
     * Chuỗi {@code enabled_notification_listeners} được đọc từ {@link Settings.Secure}.
     * Trong khối {@code synchronized}, nếu chuỗi khác giá trị đã lưu trong cache thì
     * chuỗi được tách theo dấu hai chấm ({@code :}), tên gói của từng thành phần được
     * đưa vào một tập hợp mới, rồi tập hợp và chuỗi được lưu vào cache.</p>
     *
     * <p>Cuối cùng, tập hợp trong cache được so sánh với tên gói của ứng dụng.</p>
     *
     * @return {@code true} nếu quyền theo dõi thông báo đã được cấp cho ứng dụng,
     *         {@code false} nếu không.
     */
    public final boolean isNotificationListenerEnabled() {
        Context context = getBaseContext();

        String enabledNotificationListeners;

        // This empty set is replaced on both branches below, so it only matters as a typed initial
        // value.
        Set<String> packageNames = new HashSet<>();

        enabledNotificationListeners = Settings.Secure
                .getString(
                        context.getContentResolver(),
                        "enabled_notification_listeners"
                );

        // The cache is shared by all callers, so the compare-and-replace of the string and its set
        // happens under one lock to keep the pair consistent.
        synchronized (NotificationListenerCache.LOCK) {
            // Avoid making unnecessary changes
            if (enabledNotificationListeners != null
                    && !enabledNotificationListeners.equals(NotificationListenerCache.cachedValue)
            ) {
                // With limit -1 trailing empty pieces are kept; unflattenFromString returns null
                // for them and they are skipped.
                String[] componentNames = enabledNotificationListeners.split(":", -1);

                // Sized to the number of entries, since at most one package name is added per
                // component.
                packageNames = new HashSet<>(componentNames.length);

                for (String componentName : componentNames) {
                    ComponentName enabledListener = ComponentName.unflattenFromString(componentName);
                    if (enabledListener != null) {
                        packageNames.add(enabledListener.getPackageName());
                    }
                }

                NotificationListenerCache.cachedPackages = packageNames;
                NotificationListenerCache.cachedValue = enabledNotificationListeners;

            } else {
                // Reached when the setting is null or unchanged; a null setting therefore falls
                // back to the last cached set rather than meaning no listeners.
                packageNames = NotificationListenerCache.cachedPackages;
            }
        }

        // If the setting was null on the very first call the cached set may never have been
        // filled, so this loop depends on the cache starting non-null.
        for (String pack : packageNames.toArray(new String[]{})) {
            if (getPackageName().equals(pack)) {
                return true;
            }
        }
        return false;
    }

    // Update permission UI ---------------------------------------------------
    /**
     * <p>Cập nhật giao diện theo trạng thái quyền: ẩn hoặc hiện hàng cấp quyền đọc thông báo và
     * hàng cấp quyền hiển thị trên ứng dụng khác. Trên Android 12 trở lên, nếu quyền
     * kết nối Bluetooth chưa được cấp thì yêu cầu quyền này.</p>
     */
    public final void updatePermissionState() {
        // Each permission row is hidden once its permission is granted, so the user only sees what
        // is still missing.
        if (isNotificationListenerEnabled()) notifPermissionLayout.setVisibility(
                View.GONE
        );
        else notifPermissionLayout.setVisibility(View.VISIBLE);

        if (Settings.canDrawOverlays(this)) overlayRow.setVisibility(View.GONE);
        else overlayRow.setVisibility(View.VISIBLE);

        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), so older versions
        // skip the request entirely.
        if (android.os.Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.S
                && !bluetoothRequested
                && TimeFormatter.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                == PackageManager.PERMISSION_DENIED) {

            // Asked once per screen: the request itself pauses and resumes the screen, so asking on
            // every onResume would ask again after each answer.
            bluetoothRequested = true;
            PermissionRequester.requestPermissions(
                    this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, permissionRequestCode
            );
        }
    }

    /**
     * Set elsewhere when a banner was asked for before the SDK was ready; initAds reads it to load
     * the delayed banner.
     */
    public final AtomicBoolean bannerPending = new AtomicBoolean(false);

    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);

    /**
     * <p>Khởi tạo SDK quảng cáo nếu chưa được khởi tạo trước đó.</p>
     * <ol>
     * <li>Nếu <code>adsInitialized.getAndSet(true)</code> cho biết đã khởi tạo, thoát khỏi phương thức.</li>
     * <li>Gọi <code>MobileAds.initialize</code> để khởi tạo SDK quảng cáo với ngữ cảnh hoạt động hiện tại.</li>
     * <li>Nếu có yêu cầu tải banner đang chờ, gọi {@link #loadBanner()}.</li>
     * </ol>
     */
    public final void initAds() {
        // getAndSet makes initialization happen once even if several paths call this method.
        if (adsInitialized.getAndSet(true)) return;

        MobileAds.initialize(this, new OnInitListener());

        // A banner requested before initialization is loaded here, so it is not lost.
        if (bannerPending.get()) loadBanner();
    }

    /**
     * <p>Tạo và tải quảng cáo banner:</p>
     * <ol>
     *     <li><b>Tạo một quảng cáo banner mới</b> và đặt mã đơn vị quảng cáo.</li>
     *     <li><b>Tính chiều rộng quảng cáo (dp)</b> từ chiều rộng của container, hoặc chiều rộng màn hình nếu container chưa có kích thước.</li>
     *     <li><b>Tính chiều cao quảng cáo</b> theo chiều rộng, giới hạn bởi 15% chiều cao màn hình (tối đa 90, tối thiểu 50).</li>
     *     <li><b>Thêm quảng cáo vào giao diện:</b> Xóa bỏ nội dung cũ của container và thêm quảng cáo mới.</li>
     *     <li><b>Tải quảng cáo.</b></li>
     * </ol>
     */
    public final void loadBanner() {
        bannerAd = new BannerAdView(this);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Set kích thước adaptive theo chiều rộng container
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // Width is 0 before the first layout pass, hence the fallback to the full screen width.
        float adWidthPixels = bannerContainer.getWidth();
        if (adWidthPixels == 0) adWidthPixels = outMetrics.widthPixels; // Fallback kích thước màn hình

        // Converted to dp; for example, 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Chiều cao màn hình theo dp, -1 nếu không đọc được
        Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
        DisplayMetrics screenMetrics;
        int screenHeightDp;
        // If the resources or metrics cannot be read, the height stays -1 and the size becomes
        // INVALID.
        if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            screenHeightDp = Math.round(screenMetrics.heightPixels / screenMetrics.density);
        } else {
            screenHeightDp = -1;
        }

        BannerSize adSize;
        if (screenHeightDp == -1) {
            adSize = BannerSize.INVALID;
        } else {
            // The cap is 15% of the screen height but never above 90 dp; an 800 dp screen gives
            // min(90, 120) = 90.
            int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
            int adHeight;
            // The branches scale from the 728x90, 468x60 and 320x50 base sizes, with fixed heights
            // between them; 392 dp wide gives round(392/320*50) = 61.
            if (adWidth > 655) {
                adHeight = Math.round(adWidth / 728.0F * 90.0F);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round(adWidth / 468.0F * 60.0F);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round(adWidth / 320.0F * 50.0F);
            }
            // The height is clamped between 50 dp and the cap, so 61 with a cap of 90 stays 61.
            adSize = new BannerSize(adWidth, Math.max(Math.min(adHeight, maxHeight), 50));
        }
        // Set after both branches, so the INVALID size is also marked as anchored adaptive.
        adSize.anchoredAdaptive = true;
        bannerAd.setAdSize(adSize);

        // Old views are removed first so that repeated calls never stack several banners in the
        // container.
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerAd);

        AdManager cfg = new AdManager(Build.VERSION_CODES.KITKAT);

        AdLoadRequest ar = new AdLoadRequest(cfg);
        bannerAd.loadAd(ar);
    }

    /**
     * Holds the key of the last requested action so it can be run after the interstitial closes.
     */
    public String pendingAction = "";

    /**
     * <p>Phương thức <code>openSetting</code> lưu hành động được yêu cầu, tạm dừng quảng cáo banner nếu có,
     * rồi hiển thị quảng cáo xen kẽ. Nếu quảng cáo xen kẽ chưa sẵn sàng, hành động được thực hiện ngay
     * qua {@link #launchSettingIntent(String)}.</p>
     *
     * @param action khóa của hành động cần thực hiện.
     */
    public final void openSetting(String action) {

        // 1. Lưu lại hành động đang chờ
        pendingAction = action;

        // 2. Tạm dừng banner
        if (bannerAd != null) bannerAd.pause();

        // Hiển thị interstitial nếu đã sẵn sàng
        if (interstitialManager != null) interstitialManager.show(this);
        else {
            // Fallback: nếu ad chưa load thì chạy thẳng, không block user
            launchSettingIntent(action);
        }

    }

    /**
     * Thực hiện hành động theo khóa: mở màn hình cài đặt quyền của hệ thống (chờ kết quả)
     * hoặc mở một màn hình cài đặt của ứng dụng.
     *
     * @param action khóa của hành động.
     */
    public final void launchSettingIntent(String action) {
        Intent intent;
        int requestCode;
        // Only the three permission keys fall through to startActivityForResult; the app screens
        // start directly and unknown keys do nothing.
        switch (action) {
            case "persion_accessility":
                intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                requestCode = accessibilityRequestCode;
                break;
            case "persion_alertwindow":
                // The package URI opens the overlay setting for this app only instead of the list
                // of all apps.
                intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())
                );
                requestCode = overlayRequestCode;
                break;
            case "app": {
                Intent appIntent = new Intent(getBaseContext(), SettingAppNotifiActivity.class);
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(appIntent);
                return;
            }
            case "persion_notification":
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                requestCode = notificationRequestCode;
                break;
            case "location": {
                // Gỡ island đang hiển thị trước khi mở cài đặt
                View islandView = DynamicIslandWindow.rootView;
                // The island is removed only if it is shown, since removing a view that is not
                // attached to the window manager throws.
                if (islandView != null && islandView.isShown()) {
                    toggleText.setText("Start");
                    toggleIcon.setImageDrawable(getDrawable(R.drawable.ic_start));
                    // The current saved Y position is written back to the layout params before
                    // removal.
                    DynamicIslandWindow.windowParams.y = IslandSettings.offsetY;
                    DynamicIslandWindow.windowManager.removeView(DynamicIslandWindow.rootView);
                }
                toggleIcon.setImageDrawable(getDrawable(R.drawable.ic_start));
                Intent localIntent = new Intent(getBaseContext(), SettingLocalActivity.class);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(localIntent);
                // Setting start to 1 marks the island as stopped, which matches the Start label
                // set above.
                SharedPreferences.Editor editor = (SharedPreferences.Editor) appPrefs.editor;
                editor.putInt("start", 1);
                editor.apply();
                return;
            }
            case "setting": {
                Intent moreIntent = new Intent(getBaseContext(), SettingMoreActivity.class);
                moreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(moreIntent);
                return;
            }
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Khởi tạo giao diện, đọc các cài đặt đã lưu, gán sự kiện cho các hàng tùy chọn
     * và chuẩn bị quảng cáo.
     *
     * @param savedInstanceState Trạng thái đã lưu trước đó của hoạt động, hoặc null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thiết lập nội dung cho hoạt động hiện tại từ tài nguyên bố cục XML có ID là "activity_main".
        setContentView(R.layout.activity_main);

        // Lấy context của ứng dụng.
        Context context = getApplicationContext();

        // Khởi tạo đối tượng lưu trữ và quản lý dữ liệu tùy chọn.
        appPrefs = new IslandComponent(context, 7);

        // Built before the layout is inflated; the returned settings object is not used later in
        // this method.
        new ViewModelProvider(this).get(IslandSettings.class);

        // Inflate bố cục và kiểm tra đủ các view bắt buộc
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId is advanced before each lookup, so on failure it names the first view that
        // could not be found.
        int missingId = R.id.bannerContainer;
        ActivityMainBinding inflated = null;
        findViews:
        {
            // Breaking out of the labeled block leaves inflated null, which leads to the exception
            // below.
            if (ViewBindings.findChildViewById(root, R.id.bannerContainer) == null) break findViews;
            missingId = 2131230936;
            if (ViewBindings.findChildViewById(root, 2131230936) == null) break findViews;
            missingId = 2131230964;
            if (ViewBindings.findChildViewById(root, 2131230964) == null) break findViews;
            missingId = 2131230968;
            ImageView toggleIconView = ViewBindings.findChildViewById(root, 2131230968);
            if (toggleIconView == null) break findViews;
            missingId = 2131230994;
            LinearLayout mainPanelView = ViewBindings.findChildViewById(root, 2131230994);
            if (mainPanelView == null) break findViews;
            missingId = 2131231006;
            LinearLayout accessibilityRowView = ViewBindings.findChildViewById(root, 2131231006);
            if (accessibilityRowView == null) break findViews;
            missingId = 2131231007;
            LinearLayout overlayRowView = ViewBindings.findChildViewById(root, 2131231007);
            if (overlayRowView == null) break findViews;
            missingId = 2131231008;
            LinearLayout notifPermissionView = ViewBindings.findChildViewById(root, 2131231008);
            if (notifPermissionView == null) break findViews;
            missingId = 2131231009;
            LinearLayout controlRowView = ViewBindings.findChildViewById(root, 2131231009);
            if (controlRowView == null) break findViews;
            missingId = 2131231010;
            LinearLayout moreRowView = ViewBindings.findChildViewById(root, 2131231010);
            if (moreRowView == null) break findViews;
            missingId = 2131231011;
            LinearLayout appsRowView = ViewBindings.findChildViewById(root, 2131231011);
            if (appsRowView == null) break findViews;
            missingId = 2131231012;
            LinearLayout optionsRowView = ViewBindings.findChildViewById(root, 2131231012);
            if (optionsRowView == null) break findViews;
            missingId = 2131231013;
            LinearLayout activePanelView = ViewBindings.findChildViewById(root, 2131231013);
            if (activePanelView == null) break findViews;
            missingId = 2131231268;
            TextView toggleTextView = ViewBindings.findChildViewById(root, 2131231268);
            if (toggleTextView == null) break findViews;
            inflated = new ActivityMainBinding((ConstraintLayout) root, toggleIconView, mainPanelView,
                    accessibilityRowView, overlayRowView, notifPermissionView, controlRowView,
                    moreRowView, appsRowView, optionsRowView, activePanelView, toggleTextView);
        }
        // Fails fast with the resource name of the missing view instead of failing later on a null
        // field.
        if (inflated == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }
        binding = inflated;
        // Replaces the content set earlier with the checked inflated tree, so later lookups use
        // these views.
        setContentView(root);

        Context baseContext = getBaseContext();
        localStore = new LocalStore(baseContext);

        // Each list keeps a history; only its last entry is used as the current value.
        if (!localStore.getIslandPositions().isEmpty()) {
            // parseInt throws if the stored value is not a number, which would stop onCreate.
            IslandSettings.offsetY = Integer
                    .parseInt(
                            ((IslandEntry) localStore.getIslandPositions().get(
                                    localStore.getIslandPositions().size()
                                            - 1
                            )).value
                    );
        }

        if (!localStore.getBooleanFlagsA().isEmpty()) {
            // parseBoolean returns false for any text other than "true", so bad data reads as
            // false, not as an error.
            IslandSettings.rotateEnabled = Boolean
                    .parseBoolean(
                            (String) localStore.getBooleanFlagsA().get(
                                    localStore.getBooleanFlagsA().size()
                                            - 1
                            )
                    );
        }

        if (!localStore.getBooleanFlagsB().isEmpty()) {
            IslandSettings.batteryEnabled = Boolean
                    .parseBoolean(
                            (String) localStore.getBooleanFlagsB().get(
                                    localStore.getBooleanFlagsB().size()
                                            - 1
                            )
                    );
        }

        if (!localStore.getBooleanFlagsC().isEmpty()) {
            IslandSettings.mediaEnabled = Boolean
                    .parseBoolean(
                            (String) localStore.getBooleanFlagsC().get(
                                    localStore.getBooleanFlagsC().size()
                                            - 1
                            )
                    );
        }

        if (!localStore.getIntegerValues().isEmpty()) {
            IslandSettings.displaySeconds = Integer
                    .parseInt(
                            (String) localStore.getIntegerValues().get(
                                    localStore.getIntegerValues().size()
                                            - 1
                            )
                    );
        }

        mainPanel = binding.mainPanel;

        notifPermissionLayout = binding.notifPermissionLayout;
        overlayRow = binding.overlayRow;
        accessibilityRow = binding.accessibilityRow;

        appsRow = binding.appsRow;
        moreRow = binding.moreRow;
        activePanel = binding.activePanel;
        optionsRow = binding.optionsRow;

        controlRow = binding.controlRow;

        toggleText = binding.toggleText;
        toggleIcon = binding.toggleIcon;


        // Cập nhật trạng thái quyền truy cập
        updatePermissionState();

        // ── ViewAnimator onClick listeners ────────────────────────────────────

        ViewAnimator.of(notifPermissionLayout)
                .setOnClickListener(new OptionClickListener(this, 0));

        ViewAnimator.of(overlayRow)
                .setOnClickListener(new OptionClickListener(this, 1));

        ViewAnimator.of(accessibilityRow)
                .setOnClickListener(new OptionClickListener(this, 2));

        ViewAnimator.of(activePanel)
                .setOnClickListener(new OptionClickListener(this, 3));

        ViewAnimator.of(optionsRow)
                .setOnClickListener(new OptionClickListener(this, 4));

        ViewAnimator.of(appsRow)
                .setOnClickListener(new OptionClickListener(this, 5));

        ViewAnimator.of(moreRow)
                .setOnClickListener(new OptionClickListener(this, 6));

        bannerContainer = findViewById(R.id.bannerContainer);

        // Lấy (hoặc tạo) AdManager dùng chung
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager(getApplicationContext());
        }
        adManager = AdManager.instance;

        // ===================================================
        // 1. Gửi yêu cầu cập nhật thông tin đồng ý (consent) trên executor
        ActivityRef activityRef = new ActivityRef(this);
        IslandComponent debugSettingsBuilder = new IslandComponent(this, 11);
        ((ArrayList) debugSettingsBuilder.preferences).add("TEST-DEVICE-HASHED-ID");
        AdRequestConfig debugSettings = debugSettingsBuilder.build();
        AdRequestBuilder paramsBuilder = new AdRequestBuilder();
        paramsBuilder.config = debugSettings;
        AdRequestBuilder params = new AdRequestBuilder();
        params.config = paramsBuilder.config;
        ConsentHelper consentHelper = (ConsentHelper) adManager.consentHelper;
        AdListenerImpl updateListener = new AdListenerImpl(this, activityRef);
        ActivityRef failureListener = new ActivityRef(activityRef);
        // The requested flag is set under the helper's lock so readers on other threads see it
        // consistently.
        synchronized (consentHelper.lock) {
            consentHelper.requested = true;
        }
        ConsentInfo consentInfo = consentHelper.info;
        AdLoadTask consentTask = new AdLoadTask(consentInfo, this, params, updateListener, failureListener);
        ((Executor) consentInfo.executor).execute(consentTask);
        // ─────────────────────────────────────────────────────────────────────

        // 2. Chỉ khởi tạo AdMob SDK nếu canRequestAds() đã được xác nhận
        if (((ConsentHelper) adManager.consentHelper).canRequestAds()) initAds();

        // 3. Đăng ký GlobalLayoutListener cho khung banner
        bannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this)
        );

        // 4. Cấu hình thiết bị thử nghiệm
        ArrayList<String> testDevices = new ArrayList<>();
        List<String> testDeviceIds = Collections.singletonList("ABCDEF012345");

        testDevices.clear();
        // singletonList never returns null, so this check always passes.
        if (testDeviceIds != null) {
            testDevices.addAll(testDeviceIds);
        }
        TestDeviceConfiguration testConfig = new TestDeviceConfiguration(testDevices);
        // Must be applied before ad requests are made to take effect for them.
        MobileAds.setRequestConfiguration(testConfig);
    }

    // ── Nhận kết quả khi user quay lại từ màn hình hệ thống ───────────────────

    /**
     * Phương thức callback được gọi khi hoạt động con trả về kết quả.
     * Trong trường hợp này, nó kiểm tra kết quả từ các yêu cầu khác nhau để cập nhật UI.
     *
     * @param requestCode   Mã yêu cầu mà hoạt động con đã gọi.
     * @param resultCode    Mã kết quả trả về từ hoạt động con.
     * @param data          Intent chứa dữ liệu trả về từ hoạt động con.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gọi phương thức của lớp cha.
        super.onActivityResult(requestCode, resultCode, data);


        // Kiểm tra nếu yêu cầu là thông báo và ẩn hoặc hiện hàng cấp quyền.
        if (requestCode == notificationRequestCode) {
            // Each result only rechecks the permission its request code belongs to; the result
            // code is not used, since the settings screens do not return one.
            if (isNotificationListenerEnabled()) notifPermissionLayout.setVisibility(
                    View.GONE
            );
            else notifPermissionLayout.setVisibility(View.VISIBLE);
        }

        // Kiểm tra nếu yêu cầu là overlay và ẩn hoặc hiện hàng cấp quyền.
        if (requestCode == overlayRequestCode) {
            if (Settings.canDrawOverlays(this)) overlayRow.setVisibility(View.GONE);
            else overlayRow.setVisibility(View.VISIBLE);
        }

        // Kiểm tra nếu yêu cầu là accessibility và ẩn hoặc hiện hàng cấp quyền.
        if (requestCode == accessibilityRequestCode) {
            // The package name is matched as a substring of the enabled service ids.
            if (isAccessibilityServiceEnabled(
                    getBaseContext(),
                    getApplication().getPackageName()
            )) {
                accessibilityRow.setVisibility(View.GONE);
            } else {
                accessibilityRow.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Cập nhật trạng thái quyền truy cập
        updatePermissionState();

        // Kiểm tra nếu quyền thông báo, overlay và accessibility đều đã được cấp
        if (isNotificationListenerEnabled()
                && Settings.canDrawOverlays(this)
                && isAccessibilityServiceEnabled(
                getBaseContext(),
                getApplication().getPackageName()
        )) {
            // Ẩn mainPanel và hiển thị activePanel cùng controlRow
            mainPanel.setVisibility(View.GONE);
            activePanel.setVisibility(View.VISIBLE);
            controlRow.setVisibility(View.VISIBLE);
        } else {
            // Hiện mainPanel và ẩn activePanel cùng controlRow
            mainPanel.setVisibility(View.VISIBLE);
            activePanel.setVisibility(View.GONE);
            controlRow.setVisibility(View.GONE);
            // Cập nhật trạng thái start trong SharedPreferences
            SharedPreferences.Editor editor = (SharedPreferences.Editor) appPrefs.editor;
            editor.putInt(
                    "start",
                    1
            );
            editor.apply();
        }

        // Kiểm tra trạng thái hiện tại của dịch vụ (0 = RUNNING)
        if (((SharedPreferences) appPrefs.preferences)
                .getInt(
                        "start",
                        1
                ) == 0) {
            toggleText.setText("Stop");
            toggleIcon.setImageDrawable(getDrawable(R.drawable.ic_close));
        } else {
            toggleText.setText("Start");
            toggleIcon.setImageDrawable(getDrawable(R.drawable.ic_start));
        }

        // Balances the pause done in onPause and openSetting.
        if (bannerAd != null) bannerAd.resume();

        // Tải interstitial mới sau mỗi lần vào lại Activity
        AdManager cfg = new AdManager(Build.VERSION_CODES.KITKAT);
        AdLoadRequest ar = new AdLoadRequest(cfg);
        // A new interstitial is requested on every resume, so one is ready for the next
        // openSetting call.
        InterstitialAdManager.load(getBaseContext()
                /* Replace with your ad unit ID */,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                ar,
                new AdLoadCallback(this));
    }

    @Override
    public final void onPause() {
        // Paused before the superclass call so the banner stops while the screen is still valid.
        if (bannerAd != null) bannerAd.pause();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Destroyed before the superclass call to free the banner while the activity still exists.
        if (bannerAd != null) bannerAd.destroy();
        super.onDestroy();
    }
}
