/*
 * Lets the user pick the app language from a single-choice list that opens with the saved choice
 * checked. A tap saves the 1-based choice, switches the app-wide resources to that locale, and
 * closes the screen.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

import java.util.Locale;

/**
 * 多语言: the choices of user_choice_language. The chosen index + 1 is stored in the pref
 * user_choice_language (1 system, 2 simplified Chinese, 3 Taiwan), which the app applies at start
 * and on configuration changes; it is applied here at once as well.
 */
public class ChangeLanguageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        setTranslucentStatus();

        ListView listView = findViewById(R.id.language_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.user_choice_language)));
        // Maps the saved 1-based value to a list row, so the default 1 checks row 0 and a saved 3
        // checks row 2.
        listView.setItemChecked(AppConfig.getInstance().getPrefs().getInt("user_choice_language", 1) - 1, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are 0-based but stored values are 1-based: tapping row 1 stores and applies
                // 2, the simplified Chinese case.
                int language = position + 1;
                // apply() writes the preference in the background, so the value is saved without
                // blocking the tap.
                AppConfig.getInstance().getPrefs().edit().putInt("user_choice_language", language).apply();
                applyLanguage(language);
                // Only text loaded after the locale switch uses the new language.
                finish();
            }
        });
    }

    private void applyLanguage(int language) {
        // Reads the application's configuration rather than this activity's, so the change reaches
        // the app-wide resources.
        Configuration config = DriverApp.getInstance().getResources().getConfiguration();
        switch (language) {
            case 2:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                config.locale = Locale.TAIWAN;
                break;
            default:
                // Covers 1 and any unexpected value, falling back to the JVM default locale.
                config.locale = Locale.getDefault();
                break;
        }
        // A null DisplayMetrics keeps the current display metrics and changes only the
        // configuration.
        DriverApp.getInstance().getBaseContext().getResources().updateConfiguration(config, null);
    }
}
