// Stand-in for CountryPicker (com.sahooz.library): a list of countries with their calling codes; tapping one
// finishes with RESULT_OK and the country as JSON in the "country" extra (read back with Country.fromJson).
package com.sahooz.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PickActivity extends Activity {

    /** ISO region and calling code. */
    private static final Object[][] CODES = {
            {"SG", 65}, {"MY", 60}, {"ID", 62}, {"TH", 66}, {"PH", 63}, {"VN", 84}, {"CN", 86}, {"HK", 852},
            {"MO", 853}, {"TW", 886}, {"JP", 81}, {"KR", 82}, {"IN", 91}, {"AU", 61}, {"NZ", 64}, {"GB", 44},
            {"US", 1},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Country> countries = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (Object[] entry : CODES) {
            Country country = new Country((Integer) entry[1], new Locale("", (String) entry[0]).getDisplayCountry(), 0);
            countries.add(country);
            rows.add(country.name + "  +" + country.code);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("country", countries.get(position).toJson()));
            finish();
        });
        setContentView(list);
    }
}
