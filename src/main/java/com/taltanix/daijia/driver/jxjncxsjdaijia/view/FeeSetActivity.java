/*
 * Edits a driver's fare rule: a rule name, shared values (starting distance, mileage unit and fee,
 * waiting-time unit and fee) and a list of time-of-day intervals, each with its own cost. When the
 * intent carries a rule as JSON, it is decoded and the form is filled, and saving updates that
 * rule instead of creating one. Text watchers copy each field into instance fields as the user
 * types, using -1 or null for a missing value, and each interval row owns one PriceInfo held in
 * priceInfos. saveSet validates in a fixed order, and checkTimeZones requires the intervals to
 * cover the day with one-minute gaps. buildRuleJson then writes the shared values into every
 * interval and serialises the rule for ApiService.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.CalcRuleBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;

import app.util.ApiClient;
import util.StringUtils;
import app.util.DateUtils;
import util.ToastUtils;
import app.util.AppUtil;
import app.util.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 添加价格
 */
public class FeeSetActivity extends BaseActivity {
    /**
     * Tag for the AppLog debug output of this screen.
     */
    private static final String TAG = "FeeSetActivity";
    //添加时间区间
    @OnClick(R.id.add_rule_btn)
    void addRuleBtn() {
        // Passing null asks for a blank new row, which addTimeZoneView refuses once ten intervals
        // exist.
        addTimeZoneView(null);
    }

    @BindView(R.id.edit_rule_name)
    EditText editRuleName;
    @BindView(R.id.edit_qb_lc)
    EditText qbLc;
    @BindView(R.id.time_zone_con)
    LinearLayout timeZoneCon;
    //删除规则
    @BindView(R.id.del_model)
    Button delModelBtn;

    @BindView(R.id.mileage_unit)
    EditText mileageUnit;
    @BindView(R.id.mileage_unit_fee)
    EditText mileageUnitFee;
    @BindView(R.id.wait_time_unit)
    EditText waitTimeUnit;
    @BindView(R.id.wait_time_unit_fee)
    EditText waitTimeUnitFee;

    /**
     * The most recent interval that has an end time, set only in onTimeSet; its end time seeds the
     * default shown in the next row's pickers.
     */
    private PriceInfo lastPriceInfo = null;
    /**
     * Becomes false once a rule is loaded from the intent, and saveSet then calls updateRule
     * instead of saveRule.
     */
    private boolean isNewRule = true;
    /**
     * One entry per interval row; after loading, this is the same list object as
     * rule.chargeStartTimes, and checkTimeZones sorts it in place.
     */
    private List<PriceInfo> priceInfos;
    /**
     * Stays null until the field is loaded or edited; becomes -1 when the field is empty or
     * unparsable, and saveSet treats both as missing.
     */
    private Double qbLcValue;

    private Double mileageUnitValue;
    private Double mileageUnitFeeValue;
    /**
     * An Integer filled by its own watcher, which yields null rather than -1 for empty or
     * non-integer text.
     */
    private Integer waitTimeUnitValue;
    private Double waitTimeCostValue;

    /**
     * Replaced by the decoded rule when editing, so its id is available to delModel.
     */
    private CalcRuleBean rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_edit);
        ButterKnife.bind(this);
        setTranslucentStatus();
        // Both must exist before loadRuleFromIntent, which may replace them; listeners are bound
        // only after the form is filled, so the setText calls while loading do not run the
        // parsers, and the values are assigned directly instead.
        priceInfos = new ArrayList<>();
        rule = new CalcRuleBean();
        loadRuleFromIntent();
        bindPriceListeners();
    }

    private void loadRuleFromIntent() {
        // A serialised CalcRuleBean; an empty or absent extra means a new rule, and the delete
        // button stays hidden.
        String jsonStr = getIntent().getStringExtra("jsonStr");
        if (StringUtils.isNotEmpty(jsonStr)) {
            isNewRule = false;
            rule = new Gson().fromJson(jsonStr, CalcRuleBean.class);
            fillRuleFields();
            delModelBtn.setVisibility(View.VISIBLE);
        } else {
            delModelBtn.setVisibility(View.GONE);
        }
    }

    private void fillRuleFields() {
        editRuleName.setText(rule.name);
        // Shared values are read from the first interval only, because buildRuleJson writes the
        // same values into every interval; this needs at least one interval in the loaded rule.
        qbLcValue = rule.chargeStartTimes.get(0).qblc;
        qbLc.setText(qbLcValue + "");
        mileageUnitValue = rule.chargeStartTimes.get(0).djglUnit;
        mileageUnit.setText(mileageUnitValue + "");
        mileageUnitFeeValue = rule.chargeStartTimes.get(0).djglCost;
        mileageUnitFee.setText(mileageUnitFeeValue + "");
        waitTimeUnitValue = rule.chargeStartTimes.get(0).dhsjUnit;
        waitTimeUnit.setText(waitTimeUnitValue + "");
        waitTimeCostValue = rule.chargeStartTimes.get(0).dhsjCost;
        waitTimeUnitFee.setText(waitTimeCostValue + "");
        // From here on, editing a row changes rule.chargeStartTimes directly, since both names
        // refer to one list.
        priceInfos = rule.chargeStartTimes;
        for (PriceInfo priceInfo : priceInfos) {
            // Stored hours and minutes become timestamps on today's date, the same day onTimeSet
            // uses, so loaded times and newly picked times compare as times of day.
            String today = AppUtil.TimeFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd");
            priceInfo.startTime = DateUtils.toTimestamp(today,
                    priceInfo.startHour, priceInfo.startMinute);
            priceInfo.endTime = DateUtils.toTimestamp(today,
                    priceInfo.endHour, priceInfo.endMinute);
            // Passing the loaded entry shows its times and cost, skips the ten-row limit and does
            // not add it to the list again.
            addTimeZoneView(priceInfo);
        }
    }

    private void bindPriceListeners() {
        editRuleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                rule.name = s.toString();
            }
        });
        qbLc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // parseCostInput may rewrite the field while it is parsed; the value assigned is
                // what the field holds afterwards.
                qbLcValue = parseCostInput(s, qbLc);
            }
        });
        mileageUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mileageUnitValue = parseCostInput(s, mileageUnit);
            }
        });
        mileageUnitFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mileageUnitFeeValue = parseCostInput(s, mileageUnitFee);
            }
        });
        waitTimeUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gives null, and so does text Integer.parseInt rejects, such as "1.5";
                // saveSet then reports the waiting-time unit as missing.
                String curValue = s.toString();
                Integer value = null;
                if (StringUtils.isNotEmpty(curValue)) {
                    try {
                        value = Integer.parseInt(curValue);
                    } catch (Exception ex) {
                    }
                }
                waitTimeUnitValue = value;

            }
        });
        waitTimeUnitFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                waitTimeCostValue = parseCostInput(s, waitTimeUnitFee);
            }
        });
    }

    /**
     * Holds the most recent dialog; each showTimePicker call replaces it.
     */
    TimePickerDialog timePicker;

    /**
     * Opens a 24-hour picker preset to the hour and minute of defTime. The chosen time is shown as
     * HH:mm in curTextView and saved as a timestamp on today into startTime or endTime.
     */
    private void showTimePicker(final boolean isStart,
                                final PriceInfo priceInfo, final TextView curTextView, long defTime) {

        // Hour and minute are read in the default time zone; the locale only affects calendar
        // conventions such as the first day of the week.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTimeInMillis(defTime);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-padding turns 7 and 5 into "07:05", which matches the "yyyy-MM-dd HH:mm"
                // pattern parsed below.
                String min = minute > 9 ? "" + minute : "0" + minute;
                String hour = hourOfDay > 9 ? "" + hourOfDay : "0" + hourOfDay;
                String time = hour + ":" + min;
                curTextView.setText(time);
                // Every pick lands on today, the day loaded intervals and the wrap check use, so
                // intervals compare by time of day alone.
                long timestamp = DateUtils.parse("yyyy-MM-dd HH:mm",
                        AppUtil.TimeFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd") + " " + time);
                if (isStart) {
                    priceInfo.startTime = timestamp;
                } else {
                    priceInfo.endTime = timestamp;
                }


                // Picking only a start time leaves lastPriceInfo unchanged; an interval becomes
                // the anchor once it has an end time.
                if (priceInfo.endTime != null) {
                    lastPriceInfo = priceInfo;
                }

            }
        }, hour, minute, true);
        timePicker.show();

    }

    /**
     * Formats as HH:mm in the default time zone; buildRuleJson splits the result on ':', so a
     * timestamp at 21:30 gives hour 21 and minute 30.
     */
    public String formatTime(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }

    /**
     * Returns the number typed, or -1 for null, empty or unparsable text. Rewritten text gives the
     * number it was rewritten to. saveSet and checkTimeZones treat -1 as missing.
     */
    private double parseCostInput(Editable s, EditText editText) {
        if (s == null) {
            return -1.0;
        }
        String costStr = s.toString();
        if (StringUtils.isEmpty(costStr)) {
            return -1;
        }
        // Two or more decimals are cut to one, so "12.345" becomes "12.3". The setText call runs
        // the watcher again on the shortened text, and this call returns what the field now holds,
        // so the caller's assignment keeps it. "5." splits into one part and parses as 5.0.
        if (costStr.contains(".") && costStr.split("\\.").length > 1) {
            String before = costStr.split("\\.")[0];
            String after = costStr.split("\\.")[1];
            if (after.length() >= 2) {
                editText.setText(before + "." + after.substring(0, 1));
                return parseCostInput(editText.getText(), editText);
            }
        }
        if (StringUtils.isNotEmpty(costStr)) {
            // Keeps the cursor at the end of the text, including after one of the rewrites below.
            editText.setSelection(costStr.length());
            try {
                Double value = Double.parseDouble(costStr);
                // Values above 9999.9 are replaced by 9999.9 in the field, and this call returns
                // that.
                if (value > 9999.9) {
                    editText.setText("9999.9");
                    return parseCostInput(editText.getText(), editText);
                }
                AppLog.debug(TAG, "money-->" + value);
                return value;
            } catch (Exception ex) {
                AppLog.debug(TAG, "parse  exception");
                // Text such as "." or "-" reaches this point because Double rejects it, and it is
                // reported as -1.
                return -1.0;
            }
        }
        return -1;
    }

    //检查时间区间的合理性
    private boolean checkTimeZones(List<PriceInfo> priceInfos) {
        // True only when every interval has a start, an end and a cost, and all of them together
        // cover the day with each interval starting one minute after the previous one ends. An
        // empty list is not expected, because saveSet refuses it first.
        boolean isValid = true;
        for (PriceInfo priceInfo : priceInfos) {
            if (priceInfo.startTime == null || priceInfo.endTime == null
                    || priceInfo.cost == -1) {
                isValid = false;
                break;
            }
        }
        if (!isValid) {
            return isValid;
        }
        //排序
        Collections.sort(priceInfos, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return compareStartTime((PriceInfo) a, (PriceInfo) b);
            }

            public int compareStartTime(PriceInfo a, PriceInfo b) {
                return a.startTime.compareTo(b.startTime);
            }
        });

        // After sorting, only the earliest-starting interval is tested for wrapping past midnight.
        PriceInfo firstZoneInfo = priceInfos.get(0);
        // A start later than the end means the interval wraps past midnight; when there is more
        // than one interval, this branch always returns false.
        if (firstZoneInfo.startTime > firstZoneInfo.endTime) {
            AppLog.debug(TAG, "leftTime--->" + (firstZoneInfo.startTime - firstZoneInfo.endTime));
            return priceInfos.size() == 1 &&
                    //存一个时间区间的情况下   7:00   6:59 ，相隔一分钟对，其他情况不对
                    (firstZoneInfo.startTime - firstZoneInfo.endTime == 60000);
        } else if (priceInfos.size() > 1) {
            // Example of a valid split: 00:00–11:59 and 12:00–23:59 have a one-minute gap and last
            // 719 + 719 = 1438 minutes, which equals 1440 − 2.
            boolean isContinuous = true;
            int totalMin = 0;
            for (int a = 0; a < priceInfos.size(); a++) {
                PriceInfo curPriceInfo = priceInfos.get(a);
                if (a > 0) {
                    // The gap is measured in whole minutes by integer division and must be exactly
                    // 1 for every pair; one miss keeps isContinuous false.
                    if ((curPriceInfo.startTime - priceInfos.get(a - 1).endTime) / 1000 / 60 == 1 && isContinuous) {
                        isContinuous = true;
                    } else {
                        isContinuous = false;
                    }
                }
                // A later interval may still wrap. For 22:00–01:59, the minutes to the next
                // midnight (120) are added to the minutes after today's midnight (119), giving
                // 239.
                if (curPriceInfo.endTime > curPriceInfo.startTime) {
                    totalMin += (curPriceInfo.endTime - curPriceInfo.startTime) / 1000 / 60;
                } else {
                    Date currentDate = new Date();
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    String endDay = dateFormatter.format(currentDate);
                    // parseDate returns midnight at the start of today in the default time zone,
                    // and adding 24 hours of milliseconds gives the next midnight.
                    Long endDayZero = parseDate(endDay);
                    //当天24点 毫秒数
                    totalMin += (endDayZero + 24 * 60 * 60 * 1000 - curPriceInfo.startTime) / 60 / 1000;
                    totalMin += (curPriceInfo.endTime - endDayZero) / 60 / 1000;
                }
            }
            AppLog.debug(TAG, "totalMin--->" + totalMin);
            // Each of the n intervals gives up one minute to its gap, so full coverage totals 1440
            // − n. For example, 00:00–07:59, 08:00–15:59 and 16:00–23:59 give 479 × 3 = 1437 =
            // 1440 − 3.
            return isContinuous && ((totalMin) == (1440 - priceInfos.size()));
        } else {
            //只有一个时间区间时，需覆盖 00:00 ~ 23:59
            return priceInfos.size() == 1 &&
                    (firstZoneInfo.endTime - firstZoneInfo.startTime == 86340000);
        }
    }

    /**
     * Returns the start of the given yyyy-MM-dd day in the default time zone as epoch
     * milliseconds, or null after printing the stack trace when the text does not parse.
     */
    public static Long parseDate(String value) {
        // 格式化日期
        SimpleDateFormat dateFormatter = null;
        // 日期
        Long longVal = null;
        // 日期格式化
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            longVal = dateFormatter.parse(value).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longVal;
    }

    /**
     * Fills each interval's hour and minute fields and the shared values, then serialises the
     * whole rule with Gson. It returns "" when there are no intervals, and the exact text "ill
     * timeZone", which saveSet checks for, when an interval starts and ends in the same hour with
     * the start minute later, such as 08:40–08:10. Intervals processed before that one keep their
     * changes.
     */
    private String buildRuleJson(CalcRuleBean rule) {
        if (rule == null || rule.chargeStartTimes.size() == 0) {
            return "";
        }
        for (PriceInfo priceInfo : rule.chargeStartTimes) {
            //区间时间 时 分 转换
            String startTimestr = formatTime(priceInfo.startTime);
            priceInfo.startHour = Integer.parseInt(
                    startTimestr.split(":")[0]
            );
            priceInfo.startMinute = Integer.parseInt(
                    startTimestr.split(":")[1]
            );
            String endTimeStr = formatTime(priceInfo.endTime);
            priceInfo.endHour = Integer.parseInt(
                    endTimeStr.split(":")[0]
            );
            priceInfo.endMinute = Integer.parseInt(
                    endTimeStr.split(":")[1]
            );
            //其他参数
            priceInfo.qblc = qbLcValue;
            priceInfo.mfdhsj = 0;
            priceInfo.dhsjUnit = waitTimeUnitValue;
            priceInfo.dhsjThresholdt = 0;
            priceInfo.dhsjCost = waitTimeCostValue;
            priceInfo.djglUnit = mileageUnitValue;
            priceInfo.djglThresholdt = 0.0;
            priceInfo.djglCost = mileageUnitFeeValue;
            priceInfo.qbsj = 0.0;
            priceInfo.djsjUnit = 0.0;
            priceInfo.djsjThresholdt = 0.0;

            if (priceInfo.startHour == priceInfo.endHour && priceInfo.startMinute > priceInfo.endMinute) {
                return "ill timeZone";
            }
        }

        return new Gson().toJson(rule);
    }

    /**
     * Posts a new rule with the driver's employToken. A non-200 HTTP status goes through
     * onFailure, which shows the message for code -100. A body code of 0 shows success and closes
     * the screen; any other code shows that code's message.
     */
    private void saveRule(String ruleJson) {
        ApiService service = ApiClient.create(ApiService.class);
        showLoading(true);
        service.saveMyArea(ruleJson, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Calling onFailure with nulls reuses the failure path, so the loading indicator
                // is dismissed on every outcome.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                dismissLoading();
                NormalBody body = response.body();
                if (body.code == 0) {
                    ToastUtils.show(FeeSetActivity.this, getResources().getString(R.string.add_rule_suc));
                    finish();
                } else {
                    ToastUtils.show(FeeSetActivity.this, ApiClient.getErrorMessage(FeeSetActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                dismissLoading();
                ToastUtils.show(FeeSetActivity.this, ApiClient.getErrorMessage(FeeSetActivity.this, -100));
            }
        });
    }

    /**
     * Same response handling as saveRule, but calls updateMyArea; the JSON includes the fields of
     * the rule decoded from the intent, among them its id.
     */
    private void updateRule(String ruleJson) {
        AppLog.debug("jsonStr", ruleJson);
        ApiService service = ApiClient.create(ApiService.class);
        showLoading(true);
        service.updateMyArea(ruleJson, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                dismissLoading();
                NormalBody body = response.body();
                if (body.code == 0) {
                    ToastUtils.show(FeeSetActivity.this, getResources().getString(R.string.add_rule_suc));
                    finish();
                } else {
                    ToastUtils.show(FeeSetActivity.this, ApiClient.getErrorMessage(FeeSetActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                dismissLoading();
                ToastUtils.show(FeeSetActivity.this, ApiClient.getErrorMessage(FeeSetActivity.this, -100));
            }
        });
    }

    /**
     * Deletes by rule id with the same response handling; on success it shows the delete message
     * and closes the screen.
     */
    private void deleteRule(Long ruleId) {
        ApiService service = ApiClient.create(ApiService.class);
        showLoading(true);
        service.deleteMyArea(ruleId, DriverApp.getInstance().getDriverInfo().employToken).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                dismissLoading();
                NormalBody body = response.body();
                if (body.code == 0) {
                    ToastUtils.show(FeeSetActivity.this, getResources().getString(R.string.del_rule_suc));
                    finish();
                } else {
                    ToastUtils.show(FeeSetActivity.this, ApiClient.getErrorMessage(FeeSetActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                dismissLoading();
                ToastUtils.show(FeeSetActivity.this, ApiClient.getErrorMessage(FeeSetActivity.this, -100));
            }
        });
    }

    //添加删除时间区间 布局
    private void addTimeZoneView(final PriceInfo loadedInfo) {
        // 只限制新增的区间，已有规则的区间全部显示
        if (loadedInfo == null && priceInfos.size() >= 10) {
            ToastUtils.show(FeeSetActivity.this, getString(R.string.most_10_zone));
            return;
        }
        // Builds one interval row: start and end time labels, a cost field and a remove button,
        // all bound to a single PriceInfo. A null argument creates a new PriceInfo and appends it
        // to priceInfos; a loaded one is shown from its stored hour, minute and cost.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.time_interval_layout, null);
        final TextView startTimeView = layout.findViewById(R.id.start_time);
        final TextView endTimeView = layout.findViewById(R.id.end_time);
        final EditText costInput = layout.findViewById(R.id.edit_cost);
        ImageButton subRuleBtn = layout.findViewById(R.id.sub_rule_btn);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // An 8 dp margin converted to pixels, for example 24 px at density 3.0.
        int margin = (int) (getResources().getDisplayMetrics().density * 8.0f);
        params.setMargins(margin, margin, margin, margin);
        final PriceInfo priceInfo;
        if (loadedInfo == null) {
            priceInfo = new PriceInfo();
            priceInfos.add(priceInfo);
        } else {
            priceInfo = loadedInfo;
            // Values 0 to 9 get a leading zero, so hour 7 shows as "07".
            String hourStr = priceInfo.startHour <= 9 ?
                    "0" + priceInfo.startHour :
                    priceInfo.startHour + "";
            String minuteStr = priceInfo.startMinute <= 9 ?
                    "0" + priceInfo.startMinute :
                    priceInfo.startMinute + "";
            startTimeView.setText(hourStr + ":" + minuteStr);

            String endHourStr = priceInfo.endHour <= 9 ?
                    "0" + priceInfo.endHour :
                    priceInfo.endHour + "";
            String endMinuteStr = priceInfo.endMinute <= 9 ?
                    "0" + priceInfo.endMinute :
                    priceInfo.endMinute + "";

            endTimeView.setText(endHourStr + ":" + endMinuteStr);

            // The text is set before the watcher is attached below, so the loaded cost is not
            // parsed again.
            costInput.setText(String.valueOf(priceInfo.cost));
        }
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long defTimeStamp;
                long currentTimeStamp = System.currentTimeMillis();
                // A new start defaults to one minute after the last finished interval's end, which
                // is the gap checkTimeZones requires; once this row has a start, the picker
                // reopens at that time.
                if (lastPriceInfo != null && lastPriceInfo.endTime != null) {
                    defTimeStamp = lastPriceInfo.endTime + 60 * 1000;
                } else {
                    defTimeStamp = currentTimeStamp;
                }
                if (priceInfo.startTime != null) {
                    defTimeStamp = priceInfo.startTime;
                }
                showTimePicker(true, priceInfo, startTimeView, defTimeStamp);
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long defTimeStamp;
                long currentTimeStamp = System.currentTimeMillis();
                if (lastPriceInfo != null && lastPriceInfo.endTime != null) {
                    // A new end defaults to two minutes after the last finished end, and reopens
                    // at this row's own end once one is set.
                    defTimeStamp = lastPriceInfo.endTime + 2 * 60 * 1000;
                } else {
                    defTimeStamp = currentTimeStamp;
                }
                if (priceInfo.endTime != null) {
                    defTimeStamp = priceInfo.endTime;
                }
                showTimePicker(false, priceInfo, endTimeView, defTimeStamp);
            }
        });
        costInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // -1 marks the cost as missing, and checkTimeZones then rejects the rule.
                priceInfo.cost = parseCostInput(s, costInput);
            }
        });
        subRuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view and the list entry are removed together, so validation and the ten-row
                // limit count the same rows the screen shows.
                timeZoneCon.removeView(layout);
                priceInfos.remove(priceInfo);
            }
        });
        timeZoneCon.addView(layout, params);
    }

    @OnClick(R.id.save_set)
    void saveSet() {
        // Assigning the list makes rows added to a new rule part of it. Checks then run in order:
        // name, at least one interval, interval coverage, then each shared value; the first
        // failure shows a toast and stops.
        rule.chargeStartTimes = priceInfos;
        if (StringUtils.isEmpty(rule.name)) {
            ToastUtils.show(this,
                    getString(R.string.please_rule_name));
            return;
        }
        if (rule.chargeStartTimes.size() <= 0) {
            ToastUtils.show(this, getString(R.string.please_timezone));
            return;
        }
        if (!checkTimeZones(rule.chargeStartTimes)) {
            ToastUtils.show(this, getString(R.string.illegal_timezone));
            return;
        }
        // Both null (never entered) and -1 (empty or unparsable) count as missing.
        if (qbLcValue == null || qbLcValue == -1) {
            ToastUtils.show(this, getString(R.string.please_qblc));
            return;
        }
        if (mileageUnitValue == null || mileageUnitValue == -1) {
            ToastUtils.show(this, getString(R.string.please_mil_unit));
            return;
        }
        if (mileageUnitFeeValue == null || mileageUnitFeeValue == -1) {
            ToastUtils.show(this, getString(R.string.please_mil_unit_fee));
            return;
        }
        // This watcher produces null for bad input, never -1, so the null test is the one that
        // applies.
        if (waitTimeUnitValue == null || waitTimeUnitValue == -1) {
            ToastUtils.show(this, getString(R.string.please_time));
            return;
        }
        if (waitTimeCostValue == null || waitTimeCostValue == -1) {
            ToastUtils.show(this, getString(R.string.please_time_fee));
            return;
        }
        //保存规则
        String postJson = buildRuleJson(rule);
        // Compared by exact text, because buildRuleJson signals an interval that ends earlier
        // within its start hour with this string instead of JSON.
        if (postJson.equals("ill timeZone")) {
            ToastUtils.show(this,
                    getString( R.string.ill_same_hour));
            return;
        }
        // The choice was fixed when the activity started, depending on whether the intent carried
        // a rule.
        if (isNewRule) {
            saveRule(postJson);
        } else {
            updateRule(postJson);
        }
    }

    @OnClick(R.id.del_model)
    void delModel() {
        // The id comes from the rule decoded from the intent; the delete button is visible only in
        // that case.
        deleteRule(rule.id);
    }

}
