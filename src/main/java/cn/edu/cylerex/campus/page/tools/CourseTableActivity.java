/*
 * Draws a weekly timetable from a static list that must be set through setCourses before the
 * activity starts. Each String[] is one day, mapped to a weekday column in order starting from
 * Sunday, with one entry per period. Runs of equal consecutive entries merge into one CourseCell
 * whose span multiplies the per-period height. That height is the screen height left after the
 * status bar, title bar and course bar, divided by the period count of the first day. Non-blank
 * cells get a rounded background filled with a random pixel from the hsl palette bitmap.
 */
package cn.edu.cylerex.campus.page.tools;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.cylerex.app.R;
import cn.edu.cylerex.i.common.ExpandActivity;
import cn.edu.cylerex.i.utils.ScreenInfo;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class CourseTableActivity extends ExpandActivity {

	/**
	 * Static and shared across instances. At most seven days fit, one per entry in weekdayBarIds.
	 */
	private static List<String[]> courses;
	private Bitmap palette;
	private int cellUnitHeight; // 一节课对应的逻辑像素点（cell）高度

	public static void setCourses(List<String[]> contents) {
		courses = contents;
	}

	Animation cellAnimation;
	int[] weekdayBarIds = { R.id.sunday, R.id.monday, R.id.tuesday,
			R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_course_table);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String className = intent.getStringExtra("className");
		// Takes the text after the first colon, so "A:B" gives "B". A title with no colon stays
		// whole, because indexOf returns -1.
		className = className.substring(className.indexOf(":") + 1,
				className.length());// 去除冒号及其前面的部分，取末尾部分作为标题
		TextView tvTitleName = (TextView) findViewById(R.id.ivTitleName);
		tvTitleName.setText(className);
		loadPalette();

		// 计算一个cell对应全部课程表需要的像素点高度
		ScreenInfo screenInfo = ScreenInfo.getInstance(this);
		int height = screenInfo.getScreenHeight();
		int topbarHeight = screenInfo.getStatusBarHeight();

		Resources r = getResources();
			// Subtracts the status bar, title bar and course bar heights from the screen height.
			height = height - topbarHeight
					- r.getDimensionPixelSize(R.dimen.title_bar_height)
					- r.getDimensionPixelSize(R.dimen.course_bar_height);

		// Only the first day's length decides the layout. With 10 entries and 1100 px left, each
		// period gets 110 px; any other length divides by 11 and shows the 11th period label.
		if (courses.get(0).length == 10) { // 每天10节课
		cellUnitHeight = height / 10;
		} else {
		findViewById(R.id.leftbar_course_11).setVisibility(
		View.VISIBLE);
		cellUnitHeight = height / 11;
		}

		List<CourseCell> daycolumn = new ArrayList<CourseTableActivity.CourseCell>();

		for (int i = 0; i < courses.size(); i++) { // 每一天
			String[] day = courses.get(i);
			// Trimmed text is compared with the previous entry. For example, ["A","A","","B"]
			// gives A with span 2, a blank cell and B. Consecutive blanks also merge into one
			// taller blank cell.
			for (int j = 0; j < day.length; j++)
				if (j == 0) {
					daycolumn.add(new CourseCell(day[j]));
				} else {
					if ((day[j].trim()).equals(day[j - 1].trim())) { // 如果是同一节课
						daycolumn.get(daycolumn.size() - 1).incrementSpan();
					} else {
						daycolumn.add(new CourseCell(day[j]));
					}
				}
			for (CourseCell cc : daycolumn) {
				((LinearLayout) findViewById(weekdayBarIds[i]))
						.addView(createCellView(cc));
				LayoutAnimationController controller = new LayoutAnimationController(
						getCellAnimation(), 0.5f);
				((LinearLayout) findViewById(weekdayBarIds[i]))
						.setLayoutAnimation(controller);
			}
			// The list is reused for the next day, so it must be emptied here.
			daycolumn.clear();
		}
		super.setLoading(false);
	}

	/**
	 * Created lazily and shared by every controller. It scales from 0 to full size around the
	 * absolute pivot (50 px, 50 px) over 500 ms.
	 */
	Animation getCellAnimation() {
		if (this.cellAnimation == null) {
			this.cellAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					50.0f, 50.0f);
			this.cellAnimation.setDuration(500);
		}
		return this.cellAnimation;
	}

	private View createCellView(CourseCell course) {
		TextView cell = new TextView(this);
		// A blank or null text gives a 20 px wide empty cell with no background.
		if (course.getText() == null || course.getText().trim().equals("")) {
			cell.setWidth(20);
		} else {
			cell.setBackgroundResource(R.drawable.shape_coursebg);
			// mutate() gives this cell its own drawable state, so setting its colour does not
			// recolour other cells that share the shape resource.
			GradientDrawable gd = (GradientDrawable) cell.getBackground().mutate();
			gd.setColor(randomColor());
			cell.setGravity(Gravity.CENTER);
			cell.setText(course.getText().trim());
			cell.setPadding(2, 2, 2, 2);
			cell.setTextColor(Color.WHITE);
		}
		cell.setHeight(cellUnitHeight * course.getSpan());
		return cell;
	}

	private void loadPalette() {
		Drawable paletteDrawable = getResources().getDrawable(R.drawable.hsl);
		palette = ((BitmapDrawable) paletteDrawable).getBitmap();
	}

	/**
	 * Picks x in [0, width) and y in [0, height), so the pixel lookup stays inside the bitmap.
	 */
	private int randomColor() {
		int x = (int) (Math.random() * palette.getWidth());
		int y = (int) (Math.random() * palette.getHeight());
		return palette.getPixel(x, y);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// 表示课表中的每个单元格，包含文本以及对应占据课程的节数
	static class CourseCell {
		/**
		 * Starts at 1 period and grows by one for each equal entry that follows.
		 */
		private int span = 1;
		private String text;

		public CourseCell(String text) {
			this.text = text;
		}

		public void incrementSpan() {
			span++;
		}

		public int getSpan() {
			return span;
		}

		public String getText() {
			return text;
		}
	}
}
