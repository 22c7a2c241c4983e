/*
 * A header card showing the lunar date, weekday, saved location and current weather: background
 * picture, temperature range, humidity, condition icon and text, and wind with a spinning
 * windmill. onFinishInflate must run first, since it looks up every child view, makes several
 * backgrounds translucent, sizes the card to screen width at 16:9 and attaches the location click
 * listener. bindWeather and applyTheme then write into those views. Wind speed becomes a level
 * through parseWindLevel, and that level also sets the windmill's rotation period through
 * calcAnimDuration.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.bean.ExtraInfoBean;
import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.bean.ForecastItem;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LunarCalendar;
import com.bratevel.common.util.ResourceHelper;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

import java.util.Calendar;

public class MyInforTopRelativeLayout extends RelativeLayout {
	/**
	 * The public view fields stay null until onFinishInflate has assigned them.
	 */
	public View localLayout;
	public TextView localView; 
	private View mainLayout;
	public ImageView pictureView;
	public TextView temperatureView;
	public TextView dateView;
	public TextView weekView;
	public TextView weatherStateView;
	public TextView dampnessView;
	public TextView windView;
	public LinearLayout dampnessLayout;
	public ImageView weatherStateIcon;
	public ImageView windmillIcon;
	private MyMaskImageView localImage;
	private TextView localSwitchView;

	public MyInforTopRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Colors the location strip and its text by read mode: black with white text when read mode is
	 * on, light grey with dark text otherwise.
	 */
	public final void applyTheme() {
		View localLayout = this.localLayout;
		TextView tView = localView;
		
		if(AppPrefs.isReadModel(getContext())){
			localLayout.setBackgroundColor(getResources().getColor(R.color.black));
			tView.setTextColor(getResources().getColor(R.color.white));
		}else{
			localLayout.setBackgroundColor(getResources().getColor(R.color.grey_bg_light_color));
			tView.setTextColor(getResources().getColor(R.color.grey_dark_color));
		}
		// Applied after the color, this makes the strip partly transparent (alpha 150 of 255).
		localLayout.getBackground().setAlpha(150);
	}
	
	/**
	 * The linear interpolator keeps the spin at a constant speed, and the duration sets one full
	 * turn.
	 */
	public final void startRotate(View view, int duration) {
		Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
		LinearInterpolator inter = new LinearInterpolator();
		rotate.setInterpolator(inter);
		rotate.setDuration(duration);
		view.startAnimation(rotate);
	}
	
	// Stronger wind gives a shorter rotation period; level 0 means no rotation
	public static int calcAnimDuration(int level) {
		// Level 3 gives (1 - 3/15) * 4000 = 3200 ms, and level 14 gives about 266 ms.
		return level == 0 ? 0 : (int) ((1.0 - (level / 15f)) * 4000.0);
	}
	// Maps a wind speed to a wind level from 0 to 14
	private static int parseWindLevel(String strWindpower) {
		int level = 0;
		// Each bound is exclusive, so a speed of 4.9 gives level 1 and 5 gives level 2. A null or
		// non-numeric string is caught and yields 0, and speeds of 166 or more also leave level at
		// 0.
		try {
			double windpower = Double.valueOf(strWindpower);
			if (windpower < 1) {
				level = 0;
			} else if (windpower < 5) {
				level = 1;
			} else if (windpower < 11) {
				level = 2;
			} else if (windpower < 19) {
				level = 3;
			} else if (windpower < 28) {
				level = 4;
			} else if (windpower < 38) {
				level = 5;
			} else if (windpower < 49) {
				level = 6;
			} else if (windpower < 61) {
				level = 7;
			} else if (windpower < 74) {
				level = 8;
			} else if (windpower < 74) {
				level = 8;
			} else if (windpower < 88) {
				level = 9;
			} else if (windpower < 102) {
				level = 10;
			} else if (windpower < 117) {
				level = 11;
			} else if (windpower < 133) {
				level = 12;
			} else if (windpower < 149) {
				level = 13;
			} else if (windpower < 166) {
				level = 14;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return level;
	}
	public final void bindWeather(ExtraInfoBean weatherInfo) {
		// The lunar date is always taken from the current device time, not from weatherInfo.
		dateView.setText("农历  "+new LunarCalendar(Calendar.getInstance()).toString());
		
		String week;
		switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			week = "星期日";
			break;
		case Calendar.MONDAY:
			week = "星期一";
			break;
		case Calendar.TUESDAY:
			week = "星期二";
			break;
		case Calendar.WEDNESDAY:
			week = "星期三";
			break;
		case Calendar.THURSDAY:
			week = "星期四";
			break;
		case Calendar.FRIDAY:
			week = "星期五";
			break;
		case Calendar.SATURDAY:
			week = "星期六";
			break;
		default:
			week = "";
			break;
		}
		weekView.setText(week);
		
		// When a district is present, the text shows "city,district", or just the district if it
		// equals the city. Without a district it shows "province,city", or just the city if they
		// are equal. A null location leaves the previous text.
		ShareBean location = AppPrefs.getLocation(getContext());
		if (location != null) {
			if (!TextUtils.isEmpty(location.district)) {
				if (location.city.equals(location.district)) {
					localView.setText(location.district);
				} else {
					localView.setText(location.city + "," + location.district);
				}
			} else {
				if (location.province.equals(location.city)) {
					localView.setText(location.city);
				} else {
					localView.setText(location.province + "," + location.city);
				}
		}}

		// The background picture is requested whenever weatherInfo exists, even when the rows
		// below are then hidden.
		if (weatherInfo != null) {
			ImageHelper.displayImageDirect(pictureView, weatherInfo.bg);
		}

		// Weather rows are hidden when there is no info or when both bg and humidity are null. The
		// early return leaves the wind text, windmill and icon as the last call set them.
		if (weatherInfo==null||(weatherInfo.bg==null&& weatherInfo.humidity==null)) {
			dampnessLayout.setVisibility(View.GONE);
			temperatureView.setVisibility(View.GONE);
			weatherStateView.setVisibility(View.GONE);
			return;
		}
		dampnessLayout.setVisibility(View.VISIBLE);
		temperatureView.setVisibility(View.VISIBLE);
		weatherStateView.setVisibility(View.VISIBLE);
		
		// Humidity is formatted through the string resource, then "%" is appended.
		String strDampness = getResources().getString(R.string.dampness, weatherInfo.humidity)+"%";
		dampnessView.setText(strDampness);
		
		// Only the first forecast entry is used, as "low℃/high℃". With no forecast, the
		// temperature text keeps its previous value.
		if (weatherInfo.forecast != null && weatherInfo.forecast.size() > 0) {
			ForecastItem version = weatherInfo.forecast.get(0);
			temperatureView.setText(String.valueOf(version.low) + "℃/"+ String.valueOf(version.high)+"℃");
		}

		weatherStateView.setText(weatherInfo.text);
		// Example: windSpeed "20" gives level 4, the text "<direction> 4级", and a rotation period
		// of (1 - 4/15) * 4000 = 2933 ms.
		int level = parseWindLevel(weatherInfo.windSpeed);
		String wind = weatherInfo.windDirection+" "+level+"级";
		windView.setText(wind);
		
		startRotate(windmillIcon, calcAnimDuration(level));
		windmillIcon.setOnClickListener(new WindmillClickListener(this, level));

		// The icon is looked up by name from the weather code. A result of 0 leaves the current
		// icon unchanged.
		int drawableId = ResourceHelper.getDrawableId(getContext(), "icon_weather_" + weatherInfo.code);
		if (drawableId != 0) {
			weatherStateIcon.setImageResource(drawableId);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mainLayout = findViewById(R.id.list_info_item_img_no_top_main_rl);
		pictureView = (ImageView) findViewById(R.id.list_info_item_img_no_top_pic_iv);
		temperatureView = (TextView) findViewById(R.id.list_info_item_img_no_top_temperature_tv);
		dateView = (TextView) findViewById(R.id.list_info_item_img_no_top_date_tv);
		weekView = (TextView) findViewById(R.id.list_info_item_img_no_top_week_tv);
		weatherStateView = (TextView) findViewById(R.id.list_info_item_img_no_top_weather_state_tv);
		dampnessView = (TextView) findViewById(R.id.list_info_item_img_no_top_dampness_tv);
		windView = (TextView) findViewById(R.id.list_info_item_img_no_top_wind_tv);
		localView = (TextView) findViewById(R.id.list_info_item_img_no_top_local_tv); 


		localLayout = findViewById(R.id.list_info_item_img_no_top_local_ll);
		dampnessLayout = (LinearLayout) findViewById(R.id.list_info_item_img_no_top_dampness_ll);
		weatherStateIcon = (ImageView) findViewById(R.id.list_info_item_img_no_top_weather_state_iv);
		windmillIcon = (ImageView) findViewById(R.id.list_info_item_img_no_top_windmill_iv);
		
		localImage = (MyMaskImageView) findViewById(R.id.ft_guide_two_information_local_iv);
		localSwitchView =(TextView) findViewById(R.id.list_info_item_img_no_top_local_swtich_tv);
		
		
		// These five views must have backgrounds in the layout. Alpha 50 of 255 leaves them mostly
		// transparent over the picture.
		temperatureView.getBackground().setAlpha(50);
		dateView.getBackground().setAlpha(50);
		weekView.getBackground().setAlpha(50);
		weatherStateView.getBackground().setAlpha(50);
		dampnessLayout.getBackground().setAlpha(50);
		
		localImage.setMaskedImageResource(R.drawable.ic_local, true);
		localSwitchView.setTextColor(CommonUtils.getThemeColor(getContext()));

		// Height is width divided by 16/9, so a 1080 px wide screen gives a height of 607 px.
		// AbsListView.LayoutParams are used because the card sits in a list.
		float width = getResources().getDisplayMetrics().widthPixels;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) width, (int) (width / (16 / 9f)));
		setLayoutParams(lp);
		localLayout.setOnClickListener(new LocalClickListener(this));

	}

}
