/*
 * Collects a driver's application (personal fields, ticked business types, cropped photos and, for
 * paotui, errand sub-types), checks it and passes it to the presenter's submit. initView reads
 * SettingInfo to hide disabled business types and set the image must/optional labels, asks the
 * presenter for errand sub-types, and builds the errand adapter. After that, each checkbox change
 * shows or hides the licence frame, the rl section and the errand list. Each photo tap records
 * clickedImageView and opens the cropper through the presenter; onActivityResult uses that
 * recorded view to choose which path field and image to fill, so a tap must come before its
 * result. showSubmitResult shows a dialog that closes itself after two seconds and finishes the
 * activity on success.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.common.logging.Log;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import adapter.PtTypeAdapter;

import mvp.base.SubscriptionHolder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import app.util.AppUtil;
import util.StringUtils;
import util.ToastUtils;

import java.util.List;

/**
 * Driver registration form. The business types ticked decide which sections are visible and which
 * photos are required. submitForm validates the whole form and hands it to the presenter.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterContract.View {

    /**
     * Each business-type checkbox is wired to onCheckedChanged in setListeners. initView hides it,
     * together with the spacer after it, when SettingInfo disables that type.
     */
    @BindView(R.id.register_daijia)
    CheckBox daiJa;
    @BindView(R.id.register_zhuanche)
    CheckBox zhuanChe;
    @BindView(R.id.register_freight)
    CheckBox freight;
    /**
     * Shown while zhuanche, freight or zhuanxian is ticked, and hidden once none of those three is
     * ticked.
     */
    @BindView(R.id.register_linear)
    LinearLayout rl;
    @BindView(R.id.register_name)
    EditText userName;
    @BindView(R.id.register_phone)
    EditText userPhone;
    /**
     * Shown while any of daijia, zhuanche, freight or zhuanxian is ticked. Ticking paotui alone
     * leaves it hidden.
     */
    @BindView(R.id.driving_layout)
    FrameLayout drivingLayout;
    /**
     * Horizontal list of errand sub-types filled by showErrandTypes. It is visible only while
     * paotui is ticked, and its selected entries become detailJobType in submitForm.
     */
    @BindView(R.id.pt_detail_recycler)
    RecyclerView ptRecycler;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.register_paotui)
    CheckBox paoTui;
    @BindView(R.id.register_zhuanxian)
    CheckBox zhuanxian;
    @BindView(R.id.carphoto)
    ImageView carphotoIv;// 车辆照片
    @BindView(R.id.baoxian)
    ImageView baoxianIv;// 保险单照片
    @BindView(R.id.register_agreement)
    CheckBox boxAgreement;//是否同意协议
    @BindView(R.id.id_card)
    ImageView idCard;
    @BindView(R.id.idCardHandPhoto)
    ImageView idCardHandPhotoIv;//手持身份证照片
    @BindView(R.id.yunshu)
    ImageView yunshuIv;// 营运证照片
    @BindView(R.id.driving_license)
    ImageView drivingLicense;
    @BindView(R.id.car)
    ImageView carIv;
    @BindView(R.id.register_pic)
    ImageView userPic;
    @BindView(R.id.photo_upload)
    TextView photoMust;
    @BindView(R.id.id_card_tv)
    TextView idCardTv;
    /**
     * The must/optional labels for the ID card, licence and vehicle photos are all set from the
     * single flag employApplyImgNessesary in initView.
     */
    @BindView(R.id.idcard_must)
    TextView idCardMust;
    @BindView(R.id.driving_license_tv)
    TextView driving_tv;
    @BindView(R.id.license_upload)
    TextView licenseMust;//驾驶证
    @BindView(R.id.car_tv)
    TextView carTv;
    @BindView(R.id.car_upload)
    TextView carMust;//车辆
    /**
     * Read as recNum in submitForm and sent to the presenter without any check, so it may be
     * empty.
     */
    @BindView(R.id.register_number)
    EditText etNum;
    /**
     * Spacers hidden together with the checkbox before each of them; zhuanxian has no spacer of
     * its own.
     */
    @BindView(R.id.space_0)
    Space space0;
    @BindView(R.id.space_1)
    Space space1;
    @BindView(R.id.space_2)
    Space space2;
    @BindView(R.id.space_3)
    Space space3;
    @BindView(R.id.register_urgency)
    EditText registerUrgency;
    @BindView(R.id.register_zfb)
    EditText registerZfb;
    @BindView(R.id.register_id_card)
    EditText registerIdCard;

    /**
     * Created at the end of initView. showErrandTypes fills it and submitForm reads the selections
     * back from it.
     */
    private PtTypeAdapter ptAdapter;
    private RegisterPresenter presenter;
    /**
     * Stay 0.0 unless the starting intent carries lat and lng extras. They are forwarded to
     * openAgreement and loadErrandTypes.
     */
    private double lat, lng;

    /**
     * Paths of cropped images set in onActivityResult, null until the user picks one. carPhotoPath
     * belongs to R.id.car and carphotoPath to R.id.carphoto; they are separate fields and separate
     * submit arguments.
     */
    private String photoPath, idCardPath, drivingLicensePath, carPhotoPath, idCardHandPhotoPath,
            yunshuPhotoPath, carphotoPath,baoxianPhotoPath;
    /**
     * Set by onClick just before the cropper opens. onActivityResult switches on its id to decide
     * which path and image a result fills.
     */
    private ImageView clickedImageView;

    /**
     * Opens the agreement through the presenter, passing along the location received in the
     * intent.
     */
    @OnClick(R.id.toAppoint)
    void toAppoint() {
        presenter.openAgreement(lat, lng);
    }

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper. It is used only for the auto-close in showSubmitResult.
     */
    Handler handler = new Handler();


    /**
     * The submit button goes through the same validation as submitForm.
     */
    @OnClick(R.id.submit)
    void submit() {
        submitForm();
    }


    /**
     * Binding has to happen before initView, because initView writes into the bound views and
     * would find them null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setTranslucentStatus();
        initView();
    }

    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        return subscriptionHolder;
    }

    /**
     * Colours the required-field star in six texts, reads the location and SettingInfo, hides
     * disabled types, sets the image labels and finally builds the errand adapter.
     */
    @Override
    public void initView() {
        presenter = new RegisterPresenter(this, this);

        //必填项提示
        String name = getString(R.string.register_name);
        // Only the first '*' is coloured: the span runs from its index to one past it, so a star
        // at index 0 gives span 0..1. The same pattern repeats for the five texts below.
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        //对字符着色
        int start = name.indexOf("*");
        int end = start + "*".length();
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userName.setHint(builder);

        //电话
        String phoneNumber = getString(R.string.register_phone);
        SpannableStringBuilder builder1 = new SpannableStringBuilder(phoneNumber);
        int start1 = phoneNumber.indexOf("*");
        int end1 = start1 + "*".length();
        builder1.setSpan(new ForegroundColorSpan(Color.RED), start1, end1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userPhone.setHint(builder1);

        //业务
        String type1 = getString(R.string.register_type);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(type1);
        //对字符着色
        int start2 = type1.indexOf("*");
        int end2 = start2 + "*".length();
        builder2.setSpan(new ForegroundColorSpan(Color.RED), start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        type.setText(builder2);

       //紧急联系人
        String emergency = getString(R.string.please_urgency);
        SpannableStringBuilder builder3 = new SpannableStringBuilder(emergency);
        //对字符着色
        int start3 = emergency.indexOf("*");
        int end3 = start3 + "*".length();
        builder3.setSpan(new ForegroundColorSpan(Color.RED), start3, end3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        registerUrgency.setHint(builder3);

        //支付宝
        String zfb = getString(R.string.please_zfb_contract);
        SpannableStringBuilder builder4 = new SpannableStringBuilder(zfb);
        //对字符着色
        int start4 = zfb.indexOf("*");
        int end4 = start4 + "*".length();
        builder4.setSpan(new ForegroundColorSpan(Color.RED), start4, end4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        registerZfb.setHint(builder4);
        //身份证
        String idcard = getString(R.string.please_id_card);
        SpannableStringBuilder builder5 = new SpannableStringBuilder(idcard);
        //对字符着色
        int start5 = idcard.indexOf("*");
        int end5 = start5 + "*".length();
        builder5.setSpan(new ForegroundColorSpan(Color.RED), start5, end5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        registerIdCard.setHint(builder5);



        // Passing the current field value as the default leaves lat and lng at 0.0 when an extra
        // is missing.
        lat = getIntent().getDoubleExtra("lat", lat);
        lng = getIntent().getDoubleExtra("lng", lng);
        // When nothing is stored, a fresh SettingInfo is used, so every flag below takes that
        // object's default value.
        SettingInfo settingInfo = SettingInfo.findOne();
        if (settingInfo == null) settingInfo = new SettingInfo();
        // The location goes to the presenter only when paotui is enabled. showErrandTypes writes
        // into ptAdapter, which is created at the end of this method, so any call into it has to
        // come after this method returns.
        if (settingInfo != null && settingInfo.paotui) {
            presenter.loadErrandTypes(lat, lng);
        }

        // Listeners are attached before the visibility changes below. Hiding a checkbox does not
        // change its checked state, so no onCheckedChanged callback fires here.
        setListeners();

        if (!settingInfo.daijia) {
            daiJa.setVisibility(View.GONE);
            space0.setVisibility(View.GONE);
        }
        if (!settingInfo.zhuanche) {
            zhuanChe.setVisibility(View.GONE);
            space1.setVisibility(View.GONE);
        }
        if (!settingInfo.paotui) {
            paoTui.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
        }
        if (!settingInfo.freight) {
            freight.setVisibility(View.GONE);
            space3.setVisibility(View.GONE);
        }
        if (!settingInfo.zhuanxian) {
            zhuanxian.setVisibility(View.GONE);
        }

        // These labels only inform the user; the matching checks are in submitForm.
        if (settingInfo.employApplyImgNessesary) {
            idCardMust.setText(getString(R.string.must_choice));
            carMust.setText(getString(R.string.must_choice));
            licenseMust.setText(getString(R.string.must_choice));
        } else {
            idCardMust.setText(getString(R.string.not_must_choice));
            carMust.setText(getString(R.string.not_must_choice));
            licenseMust.setText(getString(R.string.not_must_choice));
        }


        // A horizontal layout manager keeps the sub-types in one row that scrolls sideways.
        ptAdapter = new PtTypeAdapter(this);
        LinearLayoutManager llm2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ptRecycler.setLayoutManager(llm2);
        ptRecycler.setAdapter(ptAdapter);

    }


    @Override
    public void showSubmitResult(boolean isSuccess) {
        View view;
        if (isSuccess) {
            view = View.inflate(this, R.layout.register_dialog, null);
        } else {
            view = View.inflate(this, R.layout.register_dialog_fail, null);
        }
        AlertDialog dialog = new AlertDialog
                .Builder(this, R.style.CustomDialog)
                .setView(view)
                .create();
        dialog.show();
        // cancel also ends in a dismiss, so closing the dialog by hand after a success still runs
        // the dismiss listener below and finishes the activity.
        view.findViewById(R.id.register_close).setOnClickListener(v -> {
            dialog.cancel();
        });

        // After 2000 ms the dialog closes itself through dismissDialog. The isShowing check there
        // skips the dismiss if the user already closed it with the close button.
        Runnable runnable = () -> dismissDialog(dialog);
        handler.postDelayed(runnable, 2000);
        // On success, any dismissal finishes the activity and removes the pending auto-close. On
        // failure the dialog only closes, and the form stays open for another attempt.
        dialog.setOnDismissListener(dialogInterface -> {
            if (isSuccess) {
                finish();
                handler.removeCallbacks(runnable);
            }
        });
    }

    @Override
    public void dismissDialog(AlertDialog dialog) {
        runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void submitForm() {
        String name = userName.getText().toString();
        String phone = userPhone.getText().toString();
        String emergencyStr = registerUrgency.getText().toString();
        String zfbStr = registerZfb.getText().toString();
        String idCardStr = registerIdCard.getText().toString();

        // Read again here instead of reusing the object from initView, so the image rule follows
        // the value stored at submit time.
        SettingInfo settingInfo = SettingInfo.findOne();
        if (settingInfo == null) settingInfo = new SettingInfo();
        if (StringUtils.isEmpty(photoPath)) {
            showToast(getString(R.string.no_pic));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.no_name));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.no_phone));
            return;
        }
        // A phone that AppUtil.isNumeric rejects is refused; no length check happens here.
        if (!AppUtil.isNumeric(phone)) {
            showToast(getString(R.string.input_legal_phone));
            return;
        }
        if (TextUtils.isEmpty(emergencyStr)) {
            showToast(getString(R.string.input_emergency));
            return;
        }

        if (TextUtils.isEmpty(zfbStr)) {
            showToast(getString(R.string.please_zfb_str));
            return;
        }
        // At least one of the five type checkboxes must be ticked.
        if (!paoTui.isChecked() && !daiJa.isChecked() && !zhuanChe.isChecked() && !freight.isChecked() && !zhuanxian.isChecked()) {
            showToast(getString(R.string.no_business_type));
            return;
        }
        // The ID card, driving licence and vehicle (R.id.car) photos are demanded only when
        // employApplyImgNessesary is set. This matches the must/optional labels set in
        // initView.
        if (StringUtils.isEmpty(idCardPath) && settingInfo.employApplyImgNessesary) {
            showToast(getString(R.string.no_card));
            return;
        }
        // For zhuanche, freight and zhuanxian, both the licence and the R.id.car photo are needed.
        // For daijia only the licence is needed, which the next check covers.
        if ((zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) && (StringUtils.isEmpty(drivingLicensePath) || StringUtils.isEmpty(carPhotoPath)) && settingInfo.employApplyImgNessesary) {
            showToast(getString(R.string.no_license));
            return;
        }
        if ((daiJa.isChecked() && StringUtils.isEmpty(drivingLicensePath)) && settingInfo.employApplyImgNessesary) {
            showToast(getString(R.string.no_license));
            return;
        }
        // These four photo checks apply whenever zhuanche, freight or zhuanxian is ticked,
        // whatever employApplyImgNessesary says, and daijia or paotui alone never triggers them.
        if ((zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) && StringUtils.isEmpty(idCardHandPhotoPath)) {
            showToast(getString(R.string.no_idCardHandPhoto));
            return;
        }
        if ((zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) && StringUtils.isEmpty(yunshuPhotoPath)) {
            showToast(getString(R.string.no_yunshu));
            return;
        }
        if ((zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) && StringUtils.isEmpty(carphotoPath)) {
            showToast(getString(R.string.no_carphoto));
            return;
        }
        if ((zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) && StringUtils.isEmpty(baoxianPhotoPath)) {
            showToast(getString(R.string.no_baoxian));
            return;
        }
        // The ID number text is checked after all the photos, so a missing photo is reported
        // first.
        if (TextUtils.isEmpty(idCardStr)) {
            showToast(getString(R.string.please_id_card_str));
            return;
        }

        // The agreement is the last general check. The paotui sub-type check still runs after it,
        // further down.
        if (!boxAgreement.isChecked()) {
            showToast(getString(R.string.not_agree_agreement));
            return;
        }

        //获得所有选中的业务类型
        StringBuilder typeStr = new StringBuilder();
        // Joins the ticked types in the fixed order daijia, zhuanche, paotui, freight, zhuanxian,
        // adding a comma before every name except the first. Ticking zhuanche and freight gives
        // "zhuanche,freight".
        if (daiJa.isChecked()) typeStr.append("daijia");
        if (zhuanChe.isChecked()) {
            if (StringUtils.isNotEmpty(typeStr.toString())) {
                typeStr.append(",zhuanche");
            } else {
                typeStr.append("zhuanche");
            }
        }
        if (paoTui.isChecked()) {
            if (StringUtils.isNotEmpty(typeStr.toString())) {
                typeStr.append(",paotui");
            } else {
                typeStr.append("paotui");
            }
        }
        if (freight.isChecked()) {
            if (StringUtils.isNotEmpty(typeStr.toString())) {
                typeStr.append(",freight");
            } else {
                typeStr.append("freight");
            }
        }
        if (zhuanxian.isChecked()) {
            if (StringUtils.isNotEmpty(typeStr.toString())) {
                typeStr.append(",zhuanxian");
            } else {
                typeStr.append("zhuanxian");
            }
        }
        String types = typeStr.toString();

        String recNum = etNum.getText().toString();
        String detailJobType = "";
        // No other type name contains the substring paotui, so this is true exactly when paoTui is
        // ticked.
        if (types.contains("paotui")) {
            //如果有选跑腿类型，获得所有细分类型
            List<ZCAndPTType> errandTypes = ptAdapter.getTypes();
            // Appends the id of each selected sub-type followed by a comma, and the substring
            // below drops the final comma: ids 3 and 7 give "3,7," and then "3,7".
            for (int i = 0; i < errandTypes.size(); i++) {
                ZCAndPTType errandType = errandTypes.get(i);
                if (errandType.isSelected) {
                    detailJobType += errandType.id + ",";
                }
            }
            // With paotui ticked, at least one sub-type must be selected, and the form is not
            // submitted until one is.
            if (StringUtils.isEmpty(detailJobType)) {
                ToastUtils.show(this, getString(R.string.please_pt_detail));
                return;
            }
            detailJobType = detailJobType.substring(0,detailJobType.length()-1);
        }
        // detailJobType stays an empty string when paotui is not ticked.
        Log.e("detailJobType", detailJobType);
        // Optional photo paths the user never picked are passed as null. types and detailJobType
        // go as the comma-joined strings built above.
        presenter.submit(name, phone, recNum, photoPath, idCardPath, drivingLicensePath, carPhotoPath,
                idCardHandPhotoPath, yunshuPhotoPath, carphotoPath, baoxianPhotoPath, types, detailJobType,emergencyStr,zfbStr,idCardStr);

    }


    @Override
    public void setListeners() {
        daiJa.setOnCheckedChangeListener(this);
        zhuanChe.setOnCheckedChangeListener(this);
        paoTui.setOnCheckedChangeListener(this);
        freight.setOnCheckedChangeListener(this);
        zhuanxian.setOnCheckedChangeListener(this);
        idCard.setOnClickListener(this);
        drivingLicense.setOnClickListener(this);
        carIv.setOnClickListener(this);
        userPic.setOnClickListener(this);
        idCardHandPhotoIv.setOnClickListener(this);
        yunshuIv.setOnClickListener(this);
        carphotoIv.setOnClickListener(this);
        baoxianIv.setOnClickListener(this);
    }

    @Override
    public void showErrandTypes(List<ZCAndPTType> ptAndZCTypes) {
        ptAdapter.setTypes(ptAndZCTypes);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // getCutPath gives the cropped file's path, matching the cropper that onClick
                // opened.
                String path = selectList.get(0).getCutPath();
                RequestOptions options =
                        new RequestOptions()
                                .centerCrop()
                                .placeholder(R.color.color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                // clickedImageView from the last onClick decides the slot. Each case stores the
                // path in its own field and loads the image into that same view.
                switch (clickedImageView.getId()) {
                    case R.id.register_pic:
                        photoPath = path;
                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into(userPic);
                        break;
                    case R.id.id_card:
                        idCardPath = path;
                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into(idCard);
                        break;
                    case R.id.driving_license:
                        drivingLicensePath = path;
                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into(drivingLicense);
                        break;
                    case R.id.car:
                        carPhotoPath = path;
                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into(carIv);
                        break;
                    case R.id.idCardHandPhoto:
                        idCardHandPhotoPath = path;
                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into(idCardHandPhotoIv);
                        break;
                    case R.id.yunshu:
                        yunshuPhotoPath = path;
                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into(yunshuIv);
                        break;
                    case R.id.carphoto:
                        carphotoPath = path;
                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into(carphotoIv);
                        break;
                    case R.id.baoxian:
                        baoxianPhotoPath = path;
                        Glide.with(this)
                                .load(path)
                                .apply(options)
                                .into(baoxianIv);
                        break;
                }
            }
        }
        // super runs for every result, so request codes not handled above still reach the base
        // class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.orange));
            switch (id) {
                case R.id.register_daijia:
                    drivingLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_zhuanche:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_paotui:
                    ptRecycler.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_freight:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_zhuanxian:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.black));
            switch (id) {
                case R.id.register_daijia:
                    // daijia never affects rl, so only the licence frame is recomputed here.
                    if (zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_zhuanche:
                    if (daiJa.isChecked() || freight.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    if (freight.isChecked() || zhuanxian.isChecked()) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_paotui:
                    // Only paotui uses the errand list, so it hides outright. submitForm reads
                    // sub-types only while paotui is ticked.
                    ptRecycler.setVisibility(View.GONE);
                    break;
                case R.id.register_freight:
                    if (daiJa.isChecked() || zhuanChe.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    if (zhuanChe.isChecked() || zhuanxian.isChecked()) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_zhuanxian:
                    if (daiJa.isChecked() || freight.isChecked() || zhuanChe.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    if (freight.isChecked() || zhuanChe.isChecked()) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_pic:
                clickedImageView = userPic;
                presenter.openCropPicker(1, 1);
                break;
            case R.id.id_card:
                clickedImageView = idCard;
                presenter.openCropPicker(3, 2);
                break;
            case R.id.driving_license:
                clickedImageView = drivingLicense;
                presenter.openCropPicker(16, 9);
                break;
            case R.id.car:
                clickedImageView = carIv;
                presenter.openCropPicker(16, 9);
                break;
            case R.id.idCardHandPhoto:
                clickedImageView = idCardHandPhotoIv;
                presenter.openCropPicker(16, 9);
                break;
            case R.id.yunshu:
                clickedImageView = yunshuIv;
                presenter.openCropPicker(16, 9);
                break;
            case R.id.carphoto:
                clickedImageView = carphotoIv;
                presenter.openCropPicker(16, 9);
                break;
            case R.id.baoxian:
                clickedImageView = baoxianIv;
                presenter.openCropPicker(16, 9);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
