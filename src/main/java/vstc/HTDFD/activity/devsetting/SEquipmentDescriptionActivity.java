/*
 * Shows a numbered menu of device help topics chosen by digit codes in the launching intent, and
 * opens a details screen for the tapped topic. onCreate inflates the layout, then binds views,
 * fills them from the intent, and attaches click handlers, in that order because each step uses
 * fields set by the one before. initValues picks which summary string to read from LanguageUtil,
 * makes a row visible for each digit "1" to "6" it contains, and numbers the visible rows in a
 * fixed order. onClick sends the same digit back as "choose_type", together with the "showDt" and
 * "cameraid" extras read at startup, so the details screen opens on the matching topic.
 */
package vstc.HTDFD.activity.devsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LanguageUtil;

public class SEquipmentDescriptionActivity extends GlobalActivity implements View.OnClickListener{
    public static final String TAG = "SEquipmentDescriptionActivity";

    /**
     * Device id from the "cameraid" extra; it is kept only to be passed on to the details screen.
     */
    private String did;
    /**
     * Value of the "showDt" extra, forwarded unchanged as "choose_dt" on every row tap.
     */
    private String showDt;
    /**
     * Digit string that selects the rows to show when LanguageUtil.isLunarSetting() is true; each
     * of "1" to "6" found anywhere in it enables one row.
     */
    private String showDeviceCn;
    /**
     * Same kind of digit string, read when LanguageUtil.isEnLanguage() is true.
     */
    private String showDeviceEn;

    private ImageView explan_back_iv;
    private RelativeLayout facility_facade_relative,facility_specification_relative,app_employ_relative,pc_employ_relative,common_problem_relative,equipment_installation_relative;
    private TextView facility_facade_tv,facility_specification_tv,equipment_installation_tv;
    private TextView pc_employ_tv;
    private TextView common_problem_tv;
    private TextView app_employ_tv;
    /**
     * Set to this activity in onCreate before initValues, which reads string resources through it.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cameraset_setfacility_explain);
        // Must come before initValues, which reads resources through mContext.
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    /**
     * Looks up each row container and its label; every field here must be set before initValues
     * and initListener touch it.
     */
    private void initViews() {
        explan_back_iv = findViewById(R.id.explan_back_iv);
        facility_facade_relative = findViewById(R.id.facility_facade_relative);
        facility_facade_tv = findViewById(R.id.facility_facade_tv);
        facility_specification_relative = findViewById(R.id.facility_specification_relative);
        facility_specification_tv = findViewById(R.id.facility_specification_tv);
        app_employ_relative = findViewById(R.id.app_employ_relative);
        app_employ_tv = findViewById(R.id.app_employ_tv);
        pc_employ_relative = findViewById(R.id.pc_employ_relative);
        pc_employ_tv = findViewById(R.id.pc_employ_tv);
        common_problem_relative = findViewById(R.id.common_problem_relative);
        common_problem_tv = findViewById(R.id.common_problem_tv);
        equipment_installation_relative = findViewById(R.id.equipment_installation_relative);
        equipment_installation_tv = findViewById(R.id.equipment_installation_tv);
    }

    /**
     * The two language checks are independent, and rows whose digit is absent are not touched, so
     * they keep the visibility set in the layout.
     */
    private void initValues() {
        did = getIntent().getStringExtra("cameraid");
        showDeviceCn = getIntent().getStringExtra("summary_cn");
        showDeviceEn = getIntent().getStringExtra("summary_en");
        showDt = getIntent().getStringExtra("showDt");
        // The chosen summary string must be non-null here, since indexOf on a missing extra
        // throws.
        if (LanguageUtil.isLunarSetting()){
            //中文
            int showIndex = 1;
            // indexOf finds the digit anywhere, so "16" enables rows 1 and 6, and a repeated digit
            // still enables its row only once.
            if(showDeviceCn.indexOf("1")!=-1){
                facility_facade_relative.setVisibility(View.VISIBLE);
                facility_facade_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_product_appearance));
            }
            if(showDeviceCn.indexOf("2")!=-1){
                facility_specification_relative.setVisibility(View.VISIBLE);
                facility_specification_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_specification));
            }
            if(showDeviceCn.indexOf("3")!=-1){
                app_employ_relative.setVisibility(View.VISIBLE);
                app_employ_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_manual_of_phone_app));
            }
            if(showDeviceCn.indexOf("4")!=-1){
                pc_employ_relative.setVisibility(View.VISIBLE);
                pc_employ_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_manual_of_pc_client));
            }
            if(showDeviceCn.indexOf("5")!=-1){
                common_problem_relative.setVisibility(View.VISIBLE);
                common_problem_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.ask_question));
            }
            if (showDeviceCn.indexOf("6") != -1) {
                equipment_installation_relative.setVisibility(View.VISIBLE);
                equipment_installation_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_equipment_installation));
            }
        }
        if (LanguageUtil.isEnLanguage()){
            //英文
            int showIndex = 1;
            if(showDeviceEn.indexOf("1")!=-1){
                facility_facade_relative.setVisibility(View.VISIBLE);
                facility_facade_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_product_appearance));
            }
            if(showDeviceEn.indexOf("2")!=-1){
                facility_specification_relative.setVisibility(View.VISIBLE);
                facility_specification_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_specification));
            }
            if(showDeviceEn.indexOf("3")!=-1){
                app_employ_relative.setVisibility(View.VISIBLE);
                app_employ_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_manual_of_phone_app));
            }
            if(showDeviceEn.indexOf("4")!=-1){
                pc_employ_relative.setVisibility(View.VISIBLE);
                pc_employ_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_manual_of_pc_client));
            }
            if(showDeviceEn.indexOf("5")!=-1){
                common_problem_relative.setVisibility(View.VISIBLE);
                common_problem_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.ask_question));
            }
            if (showDeviceEn.indexOf("6") != -1) {
                equipment_installation_relative.setVisibility(View.VISIBLE);
                equipment_installation_tv.setText(showIndex++ +"."+mContext.getResources().getString(R.string.device_equipment_installation));
            }
        }

    }
    /**
     * Every row container, not only its label, takes the tap, and all taps go to onClick below.
     */
    private void initListener() {
        explan_back_iv.setOnClickListener(this);
        facility_facade_relative.setOnClickListener(this);
        facility_specification_relative.setOnClickListener(this);
        app_employ_relative.setOnClickListener(this);
        pc_employ_relative.setOnClickListener(this);
        common_problem_relative.setOnClickListener(this);
        equipment_installation_relative.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Rows are told apart by view id; each row case passes the digit that made it visible in
        // initValues as "choose_type".
        switch (view.getId()){
            // The back icon just closes this screen and returns to the caller.
            case R.id.explan_back_iv:
                finish();
                break;
            case R.id.facility_facade_relative:
                Intent intent1 = new Intent(mContext,SDeviceDetailsActivity.class);
                intent1.putExtra("choose_type", 1);
                intent1.putExtra("choose_dt", showDt);
                intent1.putExtra("cameraid", did);
                startActivity(intent1);
                break;
            case R.id.facility_specification_relative:
                Intent intent2 = new Intent(mContext,SDeviceDetailsActivity.class);
                intent2.putExtra("choose_type", 2);
                intent2.putExtra("choose_dt", showDt);
                intent2.putExtra("cameraid", did);
                startActivity(intent2);
                break;
            case R.id.app_employ_relative:
                Intent intent3 = new Intent(mContext,SDeviceDetailsActivity.class);
                intent3.putExtra("choose_type", 3);
                intent3.putExtra("choose_dt", showDt);
                intent3.putExtra("cameraid", did);
                startActivity(intent3);
                break;
            case R.id.pc_employ_relative:
                Intent intent4 = new Intent(mContext,SDeviceDetailsActivity.class);
                intent4.putExtra("choose_type", 4);
                intent4.putExtra("choose_dt", showDt);
                intent4.putExtra("cameraid", did);
                startActivity(intent4);
                break;
            case R.id.common_problem_relative:
                Intent intent5 = new Intent(mContext,SDeviceDetailsActivity.class);
                intent5.putExtra("choose_type", 5);
                intent5.putExtra("choose_dt", showDt);
                intent5.putExtra("cameraid", did);
                startActivity(intent5);
                break;
            case R.id.equipment_installation_relative:
                Intent intent6 = new Intent(mContext,SDeviceDetailsActivity.class);
                intent6.putExtra("choose_type", 6);
                intent6.putExtra("choose_dt", showDt);
                intent6.putExtra("cameraid", did);
                startActivity(intent6);
                break;
        }
    }
}
