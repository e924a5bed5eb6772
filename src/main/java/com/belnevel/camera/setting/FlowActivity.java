/*
 * Shows a monthly data-usage limit against usage totals kept in shared preferences, using a round
 * progress bar and text fields. getData reads the limit (in M, default 100) and the month and day
 * byte totals, then formats them as strings. init binds the views and sets the bar's range, and
 * setView writes the text and warns when the month's whole M reach the limit. getData must run
 * before init and setView, because both read the values it loads. camSet opens a popup where a new
 * limit can be saved, after which getData and setView run again.
 */
package com.belnevel.camera.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavel.cam.CamApplication;
import com.pellavel.cam.R;
import com.pellavel.cam.RoundProgressBar;
import com.pellavel.cam.util.DataType;
import com.pellavel.cam.util.Utils;

public class FlowActivity extends Activity{

	private TextView flowValueAll,textSetValue,flowYiYong,flowKeYong;
	private RoundProgressBar roundProgress;
	private LayoutInflater layoutInflater;
	private Button setOk,setNo;
	private PopupWindow pop;
	private EditText edit_setValue;
	private int monthValue,aveMonth;
	private Long dayAll,monthAll;
	private String text_dayAll,text_monthAll,text_aveMonth;
	private SharedPreferences spf;
	private SharedPreferences.Editor editor;
	private CamApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_flow_layout);

		app = (CamApplication) getApplication();
		spf = Utils.getSharedPreferences(this);
		layoutInflater = LayoutInflater.from(this);
		editor = spf.edit();
		getData();
		init();
		setView();
	}

	private void getData(){
		monthValue = spf.getInt(DataType.MONTH_VALUE_KEY, 100);
		// Integer division: 100 gives 3, and the remainder of 10 gives the tenth after the dot,
		// so "3.3M". In G the part after the dot is leftover M, as for the limit below.
		aveMonth = monthValue/30;
		// The G form applies once aveMonth reaches 1024, which means a limit of at least 30,720 M.
		if(aveMonth>=1024){
			text_aveMonth = (aveMonth/1024) + "." + aveMonth%1024 + "G";
		}else{
			text_aveMonth = aveMonth + "." + (monthValue % 30)/3 + "M";
		}
		
		monthAll = spf.getLong(DataType.MONTH_ALL_KEY, 0);
		dayAll = spf.getLong(DataType.DAY_ALL_KEY, 0);
		// Bytes to M with the leftover K after the dot and no unit: 3,670,016 bytes gives 3584 K,
		// so "3.512".
		text_monthAll = (monthAll/1024/1024)+"."+(monthAll/1024)%1024;
		text_dayAll = (dayAll/1024/1024)+"."+(dayAll/1024)%1024+"M";
	}
	
	private void init(){
		textSetValue = (TextView) findViewById(R.id.flow_set_value);
		flowValueAll = (TextView) findViewById(R.id.flow_value_all);
		flowYiYong = (TextView) findViewById(R.id.flow_yiyong);
		flowKeYong = (TextView) findViewById(R.id.flow_keyong);
		roundProgress = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
		
		roundProgress.setMax(monthValue);//设置最大值
		// Progress is the month total in whole M, truncated; for example, 3.9 M shows as 3.
		roundProgress.setProgress((int) (monthAll/1024/1024));//设置当前值
	}
	
	private void setView(){
		// For example, 2048 gives "2.0G" and 1536 gives "1.512G", with leftover M after the dot.
		if(monthValue>=1024){
			//设置文字显示的单位，不小于1G用G，否则用M
			textSetValue.setText((monthValue/1024)+"."+monthValue%1024+"G");
		}else{
			textSetValue.setText(monthValue+"M");
		}
		flowValueAll.setText(text_monthAll);
		flowYiYong.setText(text_dayAll);
		flowKeYong.setText(text_aveMonth);
		//月流量用完时进行提示
		if(monthAll/1024/1024>=monthValue){
			Toast.makeText(this, getResources().getString(R.string.text_flow_t7), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void camSet(View v){//点击弹出对话框
		View pwd_view = layoutInflater.inflate(R.layout.set_flow_dialog, null);
		// A new popup is built on each call; making it focusable lets its EditText take keyboard
		// input.
		pop = new PopupWindow(pwd_view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);
		pop.setFocusable(true);
		if (pop.isShowing()) {
			pop.dismiss();
		}else{
			pop.showAtLocation(pwd_view, Gravity.CENTER, 0, 0);
		}
		edit_setValue = (EditText) pwd_view.findViewById(R.id.flow_setValue);
		setOk = (Button) pwd_view.findViewById(R.id.setOK);
		setNo = (Button) pwd_view.findViewById(R.id.setNo);
		setOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Blank input, or a number too large for an int, leaves the stored limit unchanged.
				// The value is committed before getData so the re-read sees it.
				if(!edit_setValue.getText().toString().trim().equals("")){
					try {
						// Any int parses here, including 0 and negative values, and is stored as
						// the new limit.
						int getSetValue = Integer.valueOf(edit_setValue.getText().toString().trim());
						editor.putInt(DataType.MONTH_VALUE_KEY, getSetValue);
						editor.commit();
						getData();//重新读取流量数据
						// getData does not touch the bar, so its maximum is reset here, while
						// progress keeps the value set in init.
						roundProgress.setMax(monthValue);
						setView();
					} catch (NumberFormatException e) {
					}
				}
				
			}
		});
		setNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	
	}
	

	
	//空实现，无作用
	public void empty(View view){
	}
}
