/*
 * Hosts one screen per business type the driver may serve, shown as radio buttons above a single
 * frame. initJobTypes reads the driver's comma-separated job types, reveals a button and spacer
 * for each known type and shows the first type's fragment. After that, the radio listener calls
 * the matching show method. Each show method creates its fragment once and adds it; later visits
 * hide the current fragment and show the target, so hidden fragments keep their state. A voice
 * order in the intent bypasses the tabs and opens the zhuanche screen directly.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.daijia.DaijiaFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.huoyun.HuoyunFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.paotui.PaotuiFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanche.ZhuancheFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian.ZhuanxianFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.BaseActivity;

import mvp.base.SubscriptionHolder;
import util.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class MakeUpActivity extends BaseActivity implements MakeUpContract.MakeUpView {

    /**
     * Public request codes for other classes; none is used inside this activity.
     */
    public static final int REQUEST_START = 16;
    public static final int REQUEST_END = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int REQUEST_FREIGHT_START = 102;
    public static final int REQUEST_FREIGHT_END = 103;
    public static final int REQUEST_FREIGHT_JING = 104;
    public static final int REQUEST_FEE_RULE = 105;
    @BindView(R.id.business_frame)
    FrameLayout businessFrame;
    @BindView(R.id.business_zhuanche)
    RadioButton zhuancheBtn;
    @BindView(R.id.business_daijia)
    RadioButton daijiaBtn;
    @BindView(R.id.business_paotui)
    RadioButton paotuiBtn;
    @BindView(R.id.business_huoyun)
    RadioButton huoyunBtn;
    @BindView(R.id.business_zhuanxian)
    RadioButton zhuanxianBtn;
    @BindView(R.id.business_radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.space_1)
    Space space1;
    @BindView(R.id.space_0)
    Space space0;
    @BindView(R.id.space_2)
    Space space2;
    @BindView(R.id.space_3)
    Space space3;
    @BindView(R.id.space_4)
    Space space4;
    @BindView(R.id.business_con)
    LinearLayout businessCon;

    /**
     * Job type names in the order stored on the driver; index 0 decides which screen is shown
     * first.
     */
    private List<String> jobTypes;

    private DriverInfo driverInfo;

    /**
     * Assigned by whichever show method creates a fragment; switchFragment depends on it being
     * set.
     */
    private FragmentManager fragmentManager;
    /**
     * The fragment currently visible in business_frame; null until the first show call.
     */
    private Fragment currentFragment;
    private DaijiaFragment daijiaFragment;
    private ZhuancheFragment zhuancheFragment;
    private HuoyunFragment huoyunFragment;
    private PaotuiFragment paotuiFragment;
    private ZhuanxianFragment zhuanxianFragment;

    @OnClick(R.id.order_back)
    void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_order_makeup);
        ButterKnife.bind(this);

        setTranslucentStatus();

        initJobTypes();
    }

    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        return subscriptionHolder;
    }

    /**
     * 初始化职能：货运/代驾/跑腿
     */
    @Override
    public void initJobTypes() {
        //来自语音单跳转
        VoiceOrder voiceOrder = (VoiceOrder) getIntent().getSerializableExtra("voiceOrder");
        // With a voice order, the tab bar is hidden and the radio listener is not attached here.
        // Only the zhuanche screen, created with that order, is reachable.
        if (voiceOrder != null) {
            businessCon.setVisibility(View.GONE);
            showZhuanche(voiceOrder);
            return;
        }

        // The listener is attached before the loop below, so each setChecked(true) there notifies
        // it. onRadioChecked then creates the first fragment, and the explicit show call that
        // follows finds it already current and does nothing.
        setupRadioListener();

        // Reads the driver id from preferences, defaulting to 0, and expects a stored DriverInfo
        // for it. driverJobType is split on commas with no trimming, so an entry such as " daijia"
        // with a leading space matches no type.
        driverInfo = DriverInfo.findByID(
                AppConfig.getInstance().getPrefs().getLong("driverID", 0));
        jobTypes = Arrays.asList(driverInfo.driverJobType.split(","));

        // split drops trailing empty strings. An empty driverJobType yields one empty entry,
        // passes this check and shows no button. A value of only commas such as "," yields size 0
        // and closes the screen.
        if (jobTypes.size() == 0) {
            ToastUtils.show(this, getResources().getString(R.string.no_job_type));
            finish();
            return;
        }

        // Example: "daijia,freight" makes the daijia button and space0 visible and, as index 0,
        // checks it and shows its fragment. It then makes the huoyun button and space3 visible
        // without opening that screen. Unknown names are skipped, and if the first name is unknown
        // no screen is opened.
        for (int i = 0; i < jobTypes.size(); i++) {
            String jobType = jobTypes.get(i);
            if (jobType.equals("daijia")) {
                daijiaBtn.setVisibility(View.VISIBLE);
                space0.setVisibility(View.VISIBLE);
                if (i == 0) {
                    daijiaBtn.setChecked(true);
                    showDaijia();
                }
            } else if (jobType.equals("zhuanche")) {
                zhuancheBtn.setVisibility(View.VISIBLE);
                space1.setVisibility(View.VISIBLE);
                if (i == 0) {
                    zhuancheBtn.setChecked(true);
                    showZhuanche(null);
                }
            } else if (jobType.equals("paotui")) {
                paotuiBtn.setVisibility(View.VISIBLE);
                space2.setVisibility(View.VISIBLE);
                if (i == 0) {
                    paotuiBtn.setChecked(true);
                    showPaotui();
                }
            } else if (jobType.equals("freight")) {
                huoyunBtn.setVisibility(View.VISIBLE);
                space3.setVisibility(View.VISIBLE);
                if (i == 0) {
                    huoyunBtn.setChecked(true);
                    showHuoyun();
                }
            } else if (jobType.equals("zhuanxian")) {
                zhuanxianBtn.setVisibility(View.VISIBLE);
                space4.setVisibility(View.VISIBLE);
                if (i == 0) {
                    zhuanxianBtn.setChecked(true);
                    showZhuanxian();
                }
            }
        }
    }

    /**
     * 设置切换监听器
     */
    @Override
    public void setupRadioListener() {
        radioGroup.setOnCheckedChangeListener((group, buttonId) -> onRadioChecked(group, buttonId));
    }

    /**
     * 切换业务时显示对应的页面
     *
     * @param group    RadioGroup
     * @param buttonId 按钮id
     */
    private void onRadioChecked(RadioGroup group, int buttonId) {
        // Ids are compared against the bound buttons. zhuanche is reopened with a null voice
        // order, which only matters if its fragment has not been created yet.
        if (buttonId == daijiaBtn.getId()) {
            showDaijia();
        } else if (buttonId == zhuancheBtn.getId()) {
            showZhuanche(null);
        } else if (buttonId == paotuiBtn.getId()) {
            showPaotui();
        } else if (buttonId == huoyunBtn.getId()) {
            showHuoyun();
        } else if (buttonId == zhuanxianBtn.getId()) {
            showZhuanxian();
        }
    }

    /**
     * @param to 打开的fragment
     */
    public void switchFragment(Fragment to) {
        // The show methods call this only after their fragment exists, by which point
        // currentFragment and fragmentManager are set. Selecting the visible fragment again does
        // nothing. Hiding rather than removing keeps the old fragment and its view in the manager.
        if (currentFragment != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(currentFragment).add(R.id.business_frame, to).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    /**
     * 打开代驾页面
     */
    @Override
    public void showDaijia() {
        // On the first visit, the fragment is added in one transaction and the previous fragment,
        // if any, is hidden in a second. Later visits go through switchFragment. The other show
        // methods follow the same pattern.
        if (daijiaFragment == null) {
            daijiaFragment = new DaijiaFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.business_frame, daijiaFragment).commit();
            if (currentFragment != null) fragmentManager.beginTransaction().hide(currentFragment).commit();
            currentFragment = daijiaFragment;
        } else {
            switchFragment(daijiaFragment);
        }
    }

    /**
     * 打开专车版本的fragment
     *
     * @param voiceOrder 语音单，可为空
     */
    @Override
    public void showZhuanche(VoiceOrder voiceOrder) {
        // The voice order goes into the arguments only when the fragment is first created. A later
        // call with a different order reuses the existing fragment and does not pass that order
        // on.
        if (zhuancheFragment == null) {
            zhuancheFragment = new ZhuancheFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("voiceOrder", voiceOrder);
            zhuancheFragment.setArguments(bundle);
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.business_frame, zhuancheFragment).commit();
            if (currentFragment != null) fragmentManager.beginTransaction().hide(currentFragment).commit();
            currentFragment = zhuancheFragment;
        } else {
            switchFragment(zhuancheFragment);
        }
    }

    /**
     * 打开货运的fragment
     */
    @Override
    public void showHuoyun() {
        // Opened for the "freight" job type, which maps to the huoyun button.
        if (huoyunFragment == null) {
            huoyunFragment = new HuoyunFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.business_frame, huoyunFragment).commit();
            if (currentFragment != null) fragmentManager.beginTransaction().hide(currentFragment).commit();
            currentFragment = huoyunFragment;
        } else {
            switchFragment(huoyunFragment);
        }
    }

    /**
     * 打开跑腿的fragment
     */
    @Override
    public void showPaotui() {
        if (paotuiFragment == null) {
            paotuiFragment = new PaotuiFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.business_frame, paotuiFragment).commit();
            if (currentFragment != null) fragmentManager.beginTransaction().hide(currentFragment).commit();
            currentFragment = paotuiFragment;
        } else {
            switchFragment(paotuiFragment);
        }
    }

    /**
     * 打开专线的fragment
     */
    @Override
    public void showZhuanxian() {
        if (zhuanxianFragment == null) {
            zhuanxianFragment = new ZhuanxianFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.business_frame, zhuanxianFragment).commit();
            if (currentFragment != null) fragmentManager.beginTransaction().hide(currentFragment).commit();
            currentFragment = zhuanxianFragment;
        } else {
            switchFragment(zhuanxianFragment);
        }
    }

}
