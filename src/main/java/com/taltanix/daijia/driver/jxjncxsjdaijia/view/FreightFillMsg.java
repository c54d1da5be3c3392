/*
 * Edits one stop of a freight order: its title follows "pos", and the address, contact and phone
 * come from the passed stop or start empty. Tapping the address opens a location picker whose
 * result fills the stop's coordinates and address. Confirming copies the typed contact and phone
 * into the same stop object and returns it to the caller.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.JingInfo;

import util.StringUtils;

/**
 * Fills in one stop of a freight order: its address (picked with ManuallyLocateActivity), contact
 * and phone. Gets the stop as the "jingInfo" extra (may be absent) and "pos" (start, end or jing),
 * and returns the filled stop as "jingInfo" with RESULT_OK.
 */
public class FreightFillMsg extends BaseActivity {

    /**
     * Links the location picker's result to this screen's onActivityResult.
     */
    private static final int CODE_LOCATE = 16;

    private TextView addressText;
    private EditText contactsEdit;
    private EditText phoneEdit;

    /**
     * Shared by onCreate, onActivityResult and sure(), so a picked address and the typed fields
     * end up in the one object that is returned.
     */
    private JingInfo jingInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_fill_msg);
        setTranslucentStatus();

        TextView title = findViewById(R.id.title);
        addressText = findViewById(R.id.fill_address);
        contactsEdit = findViewById(R.id.fill_contacts);
        phoneEdit = findViewById(R.id.fill_phone);
        Button sureBtn = findViewById(R.id.fill_sure);

        // A missing or unknown pos gets the waypoint title.
        String pos = getIntent().getStringExtra("pos");
        if ("start".equals(pos)) {
            title.setText(getString(R.string.choice_start));
        } else if ("end".equals(pos)) {
            title.setText(getString(R.string.choice_end));
        } else {
            title.setText("途经点");
        }

        // Without an extra, a blank stop is used, so the later field writes never hit null.
        jingInfo = (JingInfo) getIntent().getSerializableExtra("jingInfo");
        if (jingInfo == null) {
            jingInfo = new JingInfo();
        }
        // An empty address leaves the layout's own text in place.
        if (StringUtils.isNotEmpty(jingInfo.address)) {
            addressText.setText(jingInfo.address);
        }
        contactsEdit.setText(jingInfo.contacts);
        phoneEdit.setText(jingInfo.phone);

        addressText.setOnClickListener(v -> {
            Intent intent = new Intent(this, ManuallyLocateActivity.class);
            // The picker gets this screen's title, such as the start or end label, as its hint.
            intent.putExtra("hint", title.getText().toString());
            startActivityForResult(intent, CODE_LOCATE);
        });
        sureBtn.setOnClickListener(this::sure);
    }

    private void sure(View v) {
        // Empty fields are returned as empty strings, with no check.
        jingInfo.contacts = contactsEdit.getText().toString();
        jingInfo.phone = phoneEdit.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("jingInfo", jingInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the stop as it was.
        if (requestCode == CODE_LOCATE && resultCode == RESULT_OK && data != null) {
            // Missing coordinates become 0.
            jingInfo.lat = data.getDoubleExtra("lat", 0);
            jingInfo.lng = data.getDoubleExtra("lng", 0);
            // The business name wins over the detail text. If both are empty, the coordinates
            // still change but the old address stays, so the text shown may not match the new
            // point.
            if (StringUtils.isNotEmpty(data.getStringExtra("business"))) {
                jingInfo.address = data.getStringExtra("business");
            } else if (StringUtils.isNotEmpty(data.getStringExtra("detail"))) {
                jingInfo.address = data.getStringExtra("detail");
            }
            addressText.setText(jingInfo.address);
        }
    }
}
