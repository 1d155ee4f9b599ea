/*
 * Lets the user pick a province, city and district from a bundled region.json asset, type a street
 * address, and post all of them to the account's info/update endpoint. The data loads 100 ms after
 * the views are set up. Choosing a province refills the city spinner and selects its first entry,
 * which in turn refills the district spinner, so the province, city and area fields follow the
 * visible choices. On success the shared account is updated in memory and the address goes back to
 * the caller with RESULT_OK; back cancels with RESULT_CANCELED.
 */
package cn.talvozo.android.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.app.WeakHandler;
import cn.talvozo.android.parent.bean.address.Area;
import cn.talvozo.android.parent.bean.address.City;
import cn.talvozo.android.parent.bean.address.Province;
import cn.talvozo.android.parent.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class AddressPickerActivity extends BaseActivity {

    /**
     * Parsed from region.json; a position in the province spinner indexes straight into this list.
     */
    private List<Province> provinceList;
    /**
     * The current choices at each level, set by the spinner listeners; all three must be non-null
     * before a save is sent.
     */
    private Province province;
    private City city;
    private Area area;
    /**
     * Trimmed text captured when save is tapped, then sent to the server and returned to the
     * caller.
     */
    private String address;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> areaAdapter;
    private Spinner spProvince, spCity, spArea;
    private EditText evAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_picker);
        initViews();
        // Posts initDatas with a 100 ms delay; initViews must run first, because initDatas uses
        // the spinner fields it assigns.
        new WeakHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initDatas();
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // Tells the caller that nothing was chosen; the toolbar back button routes here too.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initViews() {
        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView save = $(R.id.txt_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address = evAddress.getText().toString().trim();
                // Each level must be chosen and the trimmed address must be non-empty; e.g. input
                // of only spaces trims to empty and shows the toast instead of sending a request.
                if (province == null || city == null || area == null || TextUtils.isEmpty(address)) {
                    Toast.makeText(AddressPickerActivity.this, "家庭地址输入不正确", Toast.LENGTH_SHORT).show();
                } else {
                    httpUpdateAddress();
                }
            }
        });

        spProvince = $(R.id.sp_province);
        spCity = $(R.id.sp_city);
        spArea = $(R.id.sp_area);
        evAddress = $(R.id.ev_address);
    }

    private void initDatas() {
        try {
            InputStream is = getAssets().open("region.json");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            String tmp;
            StringBuilder sb = new StringBuilder();
            // reading stops at the end of the file or at the first empty line
            while (true) {
                tmp = br.readLine();
                if (TextUtils.isEmpty(tmp)) break;
                sb.append(tmp);
            }
            br.close();
            ir.close();
            is.close();

            Gson gson = new Gson();
            // The TypeToken keeps the generic List<Province> type, so Gson builds Province
            // objects.
            provinceList = gson.fromJson(sb.toString(), new TypeToken<List<Province>>() {
            }.getType());

            // Names are kept in list order, so spinner position i matches provinceList.get(i).
            String[] arrProvince = new String[provinceList.size()];
            int i = 0;
            for (Province province : provinceList) {
                arrProvince[i++] = province.getName();
            }

            ArrayAdapter<String> provinceAdapter = new ArrayAdapter<>(this,
                    R.layout.simple_spinner_dropdown_item_1, R.id.text1, arrProvince);

            // Both start empty and are filled by the province and city listeners.
            cityAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item_1, R.id.text1);
            areaAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_dropdown_item_1, R.id.text1);

            spProvince.setAdapter(provinceAdapter);
            spCity.setAdapter(cityAdapter);
            spArea.setAdapter(areaAdapter);

            spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the city set by the city listener; positions match city.getDistrict()
                    // because the adapter was filled in that order.
                    area = city.getDistrict().get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Relies on province being set first; the city adapter was filled from
                    // province.getCity() in order, so the positions line up.
                    city = province.getCity().get(position);
                    List<Area> areaList = city.getDistrict();
                    // Clearing before the refill keeps adapter positions aligned with the new
                    // district list; setSelection(0) then points the district choice at its first
                    // entry.
                    areaAdapter.clear();
                    for (Area area : areaList) {
                        areaAdapter.add(area.getName());
                    }
                    areaAdapter.notifyDataSetChanged();
                    spArea.setSelection(0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    province = provinceList.get(position);
                    List<City> cityList = province.getCity();
                    // The city list is rebuilt for each province change, so entries from the
                    // previous province never remain.
                    cityAdapter.clear();
                    for (City city : cityList) {
                        cityAdapter.add(city.getName());
                    }
                    cityAdapter.notifyDataSetChanged();
                    spCity.setSelection(0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Selecting the first province starts the chain that fills the cities and then the
            // districts.
            spProvince.setSelection(0);
        } catch (IOException e) {
            // On a read failure the error is only printed and the spinners stay empty, so every
            // save attempt ends at the toast.
            e.printStackTrace();
        }
    }

    private void httpUpdateAddress() {
        // No request is sent unless the controller reports a logged-in session.
        if (controller.login) {
            ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<>();
            // Posts to the account's base URL plus info/update with the controller's credentials
            // and the chosen names; areaCode comes from the selected district.
            builder.post().url(controller.account.getUrl() + "info/update")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("province", province.getName())
                    .addParams("city", city.getName())
                    .addParams("area", area.getName())
                    .addParams("address", address)
                    .addParams("areaCode", area.getCode())
                    .clazz(RespBase.class).handler(new ApiHandler<RespBase>() {
                @Override
                protected void onError(int code, String error) {
                    // Shows the server's error text; the screen stays open, so the user can try
                    // again.
                    ToastUtils.showShort(controller, error);
                }

                @Override
                public void onResponse(RespBase respBase) {
                    // Copies the saved values into the shared account object, so later readers of
                    // controller.account see them without a reload.
                    BaseAccount account = controller.account;
                    account.setProvince(province.getName());
                    account.setCity(city.getName());
                    account.setArea(area.getName());
                    account.setAddress(address);

                    Bundle args = new Bundle();
                    // The caller gets only the street address, under key_address_address.
                    args.putString("key_address_address", address);
                    Intent intent = new Intent();
                    intent.putExtras(args);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // Queues the built request on the controller; the handler above receives the result.
            controller.addRequest(builder.build());
        }
    }
}
