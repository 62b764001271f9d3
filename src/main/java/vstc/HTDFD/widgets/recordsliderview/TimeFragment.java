/*
 * Fragment hosting the recording timeline slider for cloud playback, passing its drags, pinch
 * gestures and date-picker taps to the host activity through SliderViewListener. onAttach requires
 * the host to implement that interface. setListdata receives the recording list and a target time
 * and clamps the time to the last recording start. On the main thread it then sizes the visible
 * window, loads the clips and installs the bar listeners. go() moves the cursor as playback
 * advances, except while the user drags, and the window's left edge stays inside the 7- or 30-day
 * span chosen by CloudStorageActivity.is7DayCycle.
 */
package vstc.HTDFD.widgets.recordsliderview;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import vstc.HTDFD.activity.CloudStorageActivity;
import vstc.HTDFD.bean.results.RsTimeBarData;
import vstc.HTDFD.client.R;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;

public class TimeFragment extends Fragment {
	private View mView;
	private RecordSliderView my_timebar_view;
	private RelativeLayout rl_choose_date;
	/**
	 * Durations in milliseconds: 60,000, 3,600,000 and 86,400,000.
	 */
	private static long ONE_MINUTE_IN_MS = 1000 * 60;
	private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;
	private static long ONE_DAY_IN_MS = ONE_HOUR_IN_MS * 24;
	/**
	 * True from a drag start until its finish; go() skips cursor updates while it is set.
	 */
	private boolean isMoving = false;
	private long indexTime = 0;
	/**
	 * Static, so every instance shares it; destroying any instance resets it to 0.
	 */
	public static long tempTime = 0;

	public TimeFragment() {

	}

	/**
	 * Finger spacing in pixels, recorded when the second finger lands and compared at lift to tell
	 * a spread from a pinch.
	 */
	private double nLenStart = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_time, container, false);
		my_timebar_view = (RecordSliderView) mView
				.findViewById(R.id.fragment_timebar_view);
		rl_choose_date = (RelativeLayout) mView
				.findViewById(R.id.rl_choose_date);

		setListenner();
		return mView;
	}

	private void setListenner() {
		rl_choose_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (slideListener != null) {
					slideListener.onCalendarClick(true);
				}
			}
		});
	}

	public void setListdata(final RsTimeBarData mRsTimeBarData,
			final long indextime) {
		isMoving = false;
		my_timebar_view.getScaleWidth();
		this.indexTime = indextime;
		// Example: with clips starting up to 10:00 and indextime 11:00, the cursor target becomes
		// 10:00, the start of the last clip.
		if (mRsTimeBarData.isHasData()) {
			if (indextime > mRsTimeBarData.getRecordList()
					.get(mRsTimeBarData.getRecordList().size() - 1)
					.getStartTimeInMillisecond()) {

				this.indexTime = mRsTimeBarData
						.getRecordList()
						.get(mRsTimeBarData.getRecordList().size() - 1)
						.getStartTimeInMillisecond();
			}
		}
		// The work is posted to the main looper so the slider view is only touched on the UI
		// thread, whatever thread calls this.
		Handler mainThread = new Handler(Looper.getMainLooper());
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				setBarAera(mRsTimeBarData, indexTime);
				setBarData(mRsTimeBarData, indexTime);
				setBarListenner();
			}
		});
	}

	private void setBarListenner() {
		my_timebar_view
				.setOnBarMoveListener(new RecordSliderView.OnBarMoveListener() {
					@Override
					public void onBarMove(long mostLeftTime,
							long mostRightTime, final long currentMiddleTime) {

						// Set first so that go() stops moving the cursor under the user's finger.
						isMoving = true;
						slideListener.onMvoing(currentMiddleTime);
						BridgeService.setRtmpVideoCallback(null);
						BridgeService.setAudioRTMPCallback(null);
					}

					@Override
					public void OnBarMoveFinish(long mostLeftTime,
							long mostRightTime, final long currentMiddleTime) {
						isMoving = false;
						slideListener.onMoveFinish(currentMiddleTime);
					}

				});
		my_timebar_view
				.setOnBarScaledListener(new RecordSliderView.OnBarScaledListener() {
					@Override
					public void onBarScaleFinish(long mostLeftTime,
							long mostRightTime, long currentMiddleTime) {

						// Only logs the full and on-screen time spans when a scale gesture ends.
						LogTools.print("my_timebar_view==--------------------------------------");

						LogTools.print("my_timebar_view==most:"
								+ (my_timebar_view
										.getMostRightTimeInMillisecond() - my_timebar_view
										.getMostLeftTimeInMillisecond()));

						LogTools.print("my_timebar_view==screen:"
								+ (my_timebar_view
										.getScreenRightTimeInMillisecond() - my_timebar_view
										.getScreenLeftTimeInMillisecond()));

						my_timebar_view.print();

					}

					@Override
					public void onBarScaled(long mostLeftTime,
							long mostRightTime, long currentMiddleTime) {

					}
				});
		setOnTouchListener();
	}

	/**
	 * 绘制每个条
	 * 
	 * @param recordsDatas
	 * @param indexTime
	 */
	private void setBarData(RsTimeBarData recordsDatas, long indexTime) {
		long time = indexTime;
		// With no data the bar gets no clips; a result flagged as having data but holding an empty
		// list shows the out-of-range or no-video toast instead.
		if (!recordsDatas.isHasData()) {
			return;
		}
		if (recordsDatas.getRecordList() != null
				&& recordsDatas.getRecordList().size() > 0) {
			my_timebar_view.setRecordDataExistTimeClipsList(recordsDatas
					.getRecordList());

			LogTools.print("绘制有视频部分："
					+ recordsDatas.getRecordList().size()
					+ "条数据--Start="
					+ TimeStringUtils.getDateFormat(recordsDatas
							.getRecordList().get(0).getStartTimeInMillisecond())
					+ "--End="
					+ TimeStringUtils.getDateFormat(recordsDatas
							.getRecordList()
							.get(recordsDatas.getRecordList().size() - 1)
							.getEndTimeInMillisecond()));
		} else {
			LogTools.print("没有视频列表的情况下");
			TimeJudgment(time);
		}
	}

	/**
	 * 判断跳转时间，和有无录像
	 * 
	 * @param time
	 */
	private boolean TimeJudgment(long time) {
		// Example on a 7-day cycle: a time 8 days ago is out of range, while one 3 days ago gets
		// the no-video hint and returns true; a 30-day cycle moves the cut-off to 30 days.
		if (CloudStorageActivity.is7DayCycle
				&& System.currentTimeMillis() - time > ONE_DAY_IN_MS * 7) {
			ToastUtils.showToast(getActivity(),
					getActivity().getString(R.string.cloud_out_of_range));
			return false;
		} else if (!CloudStorageActivity.is7DayCycle
				&& System.currentTimeMillis() - ONE_DAY_IN_MS * 30 > time) {
			ToastUtils.showToast(getActivity(),
					getActivity().getString(R.string.cloud_out_of_range));
			return false;
		} else {
			ToastUtils.showInThread(getActivity(),
					getActivity().getString(R.string.cloud_novideo_try));
			return true;
		}
	}

	/**
	 * 设置时间条的区域指示
	 */
	private void setBarAera(RsTimeBarData recordsDatas, final long indexTime) {
		long time = indexTime;
		if (recordsDatas.isHasData()) {
			// The window runs from 3 days before the target to 2 days after it, five days in all.
			long setMostRightTime = time + 2 * ONE_DAY_IN_MS;
			long setMostLeftTime = time - 3 * ONE_DAY_IN_MS;
			long setRight;
			// With a zero target the cursor is placed at the window's right edge.
			if (time == 0) {
				setRight = setMostRightTime;
			} else {
				setRight = time;
			}
			my_timebar_view.print();

			// Clamp example on a 7-day cycle: a target 6 days ago gives a left edge 9 days ago,
			// which moves to 7 days ago, with the right edge 5.5 days later, at 1.5 days ago.
			if (setMostLeftTime < cycleDayLimit()) {
				setMostLeftTime = cycleDayLimit();
				setMostRightTime = setMostLeftTime + 5 * ONE_DAY_IN_MS + 12
						* ONE_HOUR_IN_MS;
			}
			my_timebar_view.initTimebarLengthAndPosition(setMostLeftTime,
					setMostRightTime, time == 0 ? setMostRightTime : setRight);
			my_timebar_view.setMiddleCursorVisible(false);
			my_timebar_view.setScaleWidth();

		} else {
			// time不为零
			if (time != 0) {
				// Without data the right edge reaches 2.5 days past the target, and a zero target
				// leaves the bar untouched.
				long setMostRightTime = time + 2 * ONE_DAY_IN_MS + 12
						* ONE_HOUR_IN_MS;
				long setMostLeftTime = time - 3 * ONE_DAY_IN_MS;
				my_timebar_view.print();

				if (setMostLeftTime < cycleDayLimit()) {
					setMostLeftTime = cycleDayLimit();
					setMostRightTime = setMostLeftTime + 5 * ONE_DAY_IN_MS + 12
							* ONE_HOUR_IN_MS;
				}

				my_timebar_view.initTimebarLengthAndPosition(setMostLeftTime,
						setMostRightTime, time);
				my_timebar_view.setMiddleCursorVisible(false);
				my_timebar_view.setScaleWidth();
			}
		}
	}

	/**
	 * 记录日期，防止过期
	 * 
	 * @return
	 */
	private long cycleDayLimit() {
		if (CloudStorageActivity.is7DayCycle) {
			return System.currentTimeMillis() - ONE_DAY_IN_MS * 7;
		}
		return System.currentTimeMillis() - ONE_DAY_IN_MS * 30;
	}

	/**
	 * 获取时间条的想对时间
	 */
	public long getCurrentTime() {
		return my_timebar_view.getCurrentTimeInMillisecond();

	}

	private void setOnTouchListener() {
		my_timebar_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Point[] position = new Point[2];
				int pointerCount = event.getPointerCount();

				event.getAction();
				// ACTION_POINTER_DOWN with two pointers means the second finger just landed;
				// masking strips the pointer-index bits from the action.
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
						&& 2 == pointerCount) {
					// 多点触摸的操作
					for (int i = 0; i < pointerCount; ++i) {
						float x = event.getX(i);
						float y = event.getY(i);
						position[i] = new Point((int) x, (int) y);
					}
					// nLenStart记录 刚开始两跟手指之间的距离
					int x = Math.abs((int) event.getX(0) - (int) event.getX(1));
					int y = Math.abs((int) event.getY(0) - (int) event.getY(1));
					nLenStart = Math.sqrt((double) x * x + (double) y * y);

				} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
						&& 2 == pointerCount) {

					for (int i = 0; i < pointerCount; ++i) {
						float x = event.getX(i);
						float y = event.getY(i);
						position[i] = new Point((int) x, (int) y);
					}

					// nLenAfter记录 抬起时两跟手指之间的距离
					int x = Math.abs((int) event.getX(0) - (int) event.getX(1));
					int y = Math.abs((int) event.getY(0) - (int) event.getY(1));
					// nLenAfter距离
					double nLenAfter = Math.sqrt((double) x * x + (double) y * y);
					// ACTION_POINTER_UP still counts the lifting finger, so a count of 2 means one
					// of two fingers is leaving. Example: fingers 100 px apart at the start and
					// 180 px at the lift report isZooOut(true), while an equal or smaller gap
					// reports false.
					if (nLenAfter > nLenStart) {
						slideListener.isZooOut(true);
					} else {
						slideListener.isZooOut(false);
					}

				}
				// Returning false lets the slider view still receive the event for its own drag
				// and scale handling.
				return false;
			}
		});
	}

	public interface SliderViewListener {
		void onMvoing(long currentTime);

		void onMoveFinish(long currenTime);

		void onZooFinish();

		void isZooOut(boolean isZooOut);

		void onCalendarClick(boolean isClick);
	}

	public SliderViewListener slideListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement SliderViewListener fails at attach time with a
		// RuntimeException.
		if (context instanceof SliderViewListener) {
			slideListener = (SliderViewListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement MyTimeListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropped on detach so the detached host is no longer referenced.
		slideListener = null;

	}

	/***
	 * move the time bar to the given time
	 * 
	 * @param time
	 */
	public void go(final long time) {
		if (!isMoving) {

			Handler mainThread = new Handler(Looper.getMainLooper());
			mainThread.post(new Runnable() {
				@Override
				public void run() {
					// The view is only set in onCreateView, so a call made before the view exists
					// is ignored.
					if (my_timebar_view == null) {
						return;
					}
					my_timebar_view.setCurrentTimeInMillisecond(time);
				}
			});

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		tempTime = 0;
	}
}
