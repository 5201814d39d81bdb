/*
 * Draws a camera-capture overlay on its own transparent surface: a background-colored mask over
 * the whole view with a circular hole cut out, a thin white ring around the hole, and four colored
 * arcs on the diagonals whose length grows and shrinks each frame. The constructor reads sizes and
 * colors from layout attributes, with screen-based defaults. onSizeChanged and the geometry
 * setters recompute the clamped circle and its bounding rect. A background thread started in
 * surfaceCreated redraws about every 500 ms until surfaceDestroyed clears the running flag, and
 * the draw helpers share mCanvas, the paints and the arc length on that thread.
 */
package com.eltevio.lezhu.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.eltevio.lezhu.R;

/**
 * @Description: 功能描述：相机选区覆盖的黑色阴影图片着色View
 */

public class CameraMarkView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	/**
	 * Canvas locked for the current frame; set in draws and read by drawBackgroundCircle and
	 * drawCamera, so it is only valid between lockCanvas and unlockCanvasAndPost.
	 */
	private Canvas mCanvas;

	/** 工具类-画笔 */
	private Paint mBackgroundPaint;
	private Paint mCameraPaint;

	/** Mark整体布局背景色 */
	private int mMarkBackgroundColor;

	/** 去除颜色的图片布局空间 */
	private RectF mRectBackground;

	/** 相机焦点的XY坐标 */
	private int mCameraCenterX;
	private int mCameraCenterY;

	/** 相机的半径、宽高 */
	private int mCameraRadius;
	/**
	 * Width and height size the rect the arcs follow, while the hole and white ring use only
	 * mCameraRadius, so unequal values make the arcs follow an oval around a round hole.
	 */
	private int mCameraWidth;
	private int mCameraHeight;

	/** 相机选区的颜色 */
	private int mDiscernCurrentStateColor;
	/**
	 * Only the current color is drawn for the arcs; init starts it at the idle color and
	 * setDiscernCurrentStateColor changes it.
	 */
	private int mDiscernIdleStateColor;
	private int mDiscernReadyStateColor;
	private int mDiscernSuccessStateColor;
	private int mDiscernFailureStateColor;

	/** 相机译取的圆的方框布局空间（支持拉伸） */
	private RectF mRectCameraCircle;

	/** 画弧的范围RectF */
	private RectF mRectF = new RectF();

	/** 屏幕的宽高 */
	private int mScreenWidth;
	private int mScreenHeight;

	/** 四个圆弧的线条宽度 */
	private int mBoxAngleBorderWidth = 10;
	/** 中心圆的线条宽度 */
	private int mCircleBorderWidth = 1;
	/** 四个圆弧的长度 */
	private int mAngleLength =20;
	/** 四个圆弧的变更角度是增大还是减小 */
	private boolean isEnlarge = true;

	private SurfaceHolder mSurfaceHolder;
	private PorterDuffXfermode mPorterDuffXSrcOut;
	private PorterDuff.Mode mPorterDuffMode = PorterDuff.Mode.SRC_OUT;

	/**
	 * Volatile because the surface callbacks write it on the UI thread while run reads it on the
	 * drawing thread.
	 */
	private volatile boolean mSurfaceState;
	/**
	 * Target frame period in milliseconds.
	 */
	private long speed = 500;
	private Thread mThread;

	private static final boolean DEBUG = false;

	public CameraMarkView(Context context) {
		this(context, null);
	}

	public CameraMarkView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 作用：相机选区覆盖的黑色阴影图片着色构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public CameraMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// 获取窗口大小
		getScreenInfo(context);

		// 关联styleable.xml资源项
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraMarkView, defStyleAttr, 0);

		// 解析获取Mark整体布局背景色值
		mMarkBackgroundColor = typedArray.getColor(R.styleable.CameraMarkView_markBackgroundColor, Color.TRANSPARENT);

		// 作用：获取相机宽高、半径的像素值
		mCameraWidth = mScreenWidth * 3 / 4;
		// Default is three quarters of the screen width, e.g. 810 px on a 1080 px wide screen,
		// unless the attribute is set.
		mCameraWidth = typedArray.getDimensionPixelSize(R.styleable.CameraMarkView_cameraWidth, mCameraWidth);
		// Height also defaults from the screen width, so the default box is square.
		mCameraHeight = mScreenWidth * 3 / 4;
		mCameraHeight = typedArray.getDimensionPixelSize(R.styleable.CameraMarkView_cameraHeight, mCameraHeight);
		// Radius comes from the width only, e.g. 810 gives 405; the height attribute never affects
		// it.
		mCameraRadius = mCameraWidth / 2;

		// 作用：获取相机焦点的XY坐标
		mCameraCenterX = mScreenWidth / 2;
		// Screen-based center, e.g. 960 on a 1920 px tall screen; updateRectLocation later clamps
		// it to the measured view.
		mCameraCenterY = mScreenHeight * 2 / 4;

		// 作用：获取相机选区的颜色
		mDiscernIdleStateColor = typedArray.getColor(R.styleable.CameraMarkView_discernIdleStateColor, Color.TRANSPARENT);
		mDiscernReadyStateColor = typedArray.getColor(R.styleable.CameraMarkView_discernReadyStateColor, Color.TRANSPARENT);
		mDiscernSuccessStateColor = typedArray.getColor(R.styleable.CameraMarkView_discernSuccessStateColor, Color.TRANSPARENT);
		mDiscernFailureStateColor = typedArray.getColor(R.styleable.CameraMarkView_discernFailureStateColor, Color.TRANSPARENT);

		// 作用：获取四个圆弧、中心圆的线条宽度
		mBoxAngleBorderWidth = typedArray.getInteger(R.styleable.CameraMarkView_boxAngleBorderWidth, mBoxAngleBorderWidth);
		mCircleBorderWidth = typedArray.getInteger(R.styleable.CameraMarkView_markCircleBorderWidth, mCircleBorderWidth);

		// Recycled only after every attribute has been read.
		typedArray.recycle();

		// 作用：初始化相机，比如相关回调，画笔等
		init();

		// 作用：初始化surfaceView状态
		mSurfaceHolder = getHolder();

		// 作用：设置该SurfaceView始终位于底层窗口之上
		setZOrderOnTop(true);

		// 作用：设置窗口透明度
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		// 作用：设置Surface生命周期回调函数
		mSurfaceHolder.addCallback(this);

		// 作用：初始化surfaceView线程
		mThread = new Thread(this);
	}

	/**
	 * 作用：初始化相机时，需要做的初始化操作，比如相关回调，画笔等
	 */
	private void init() {
		// 作用：初始化背景画笔
		mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBackgroundPaint.setColor(mMarkBackgroundColor);
		mBackgroundPaint.setStyle(Paint.Style.FILL);

		// 作用：初始化相机选区画笔
		mDiscernCurrentStateColor = mDiscernIdleStateColor;
		mCameraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCameraPaint.setColor(mDiscernCurrentStateColor);
		mCameraPaint.setStyle(Paint.Style.STROKE);

		// 作用：初始化SRC_OUT切割模式
		mPorterDuffXSrcOut = new PorterDuffXfermode(mPorterDuffMode);

		// 作用：接收控件获取焦点，触摸
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateRectLocation();
	}

	/**
	 * Clamps the center so the circle fits the measured view, overwriting the stored center; e.g.
	 * width 1080, radius 405, center 700 exceeds 1080 at 1105, so the center becomes 675. The
	 * right and bottom checks run last, so they win when the circle is larger than the view.
	 */
	private void updateRectLocation() {
		// 作用：去除颜色的图片布局空间
		mRectBackground = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		// 作用：纠正双边越界数值，避免出现边界空白
		if (mCameraCenterX - mCameraRadius < 0) {
			mCameraCenterX = mCameraRadius;
		}
		if (mCameraCenterY - mCameraRadius < 0) {
			mCameraCenterY = mCameraRadius;
		}
		if (mCameraCenterX + mCameraRadius > getMeasuredWidth()) {
			mCameraCenterX = getMeasuredWidth() - mCameraRadius;
		}
		if (mCameraCenterY + mCameraRadius > getMeasuredHeight()) {
			mCameraCenterY = getMeasuredHeight() - mCameraRadius;
		}

		// 作用：相机译取的圆的方框布局空间
		int left = mCameraCenterX - mCameraRadius;
		int top = mCameraCenterY - mCameraRadius;
		// The right and bottom edges add width and height to the radius-based corner, so a width
		// other than twice the radius shifts the arc rect off-center.
		int right = left + mCameraWidth;
		int bottom = top + mCameraHeight;
		mRectCameraCircle = new RectF(left, top, right, bottom);
	}

	/**
	 * 作用：获取宽高匹配参数
	 * 
	 * @param size
	 *            宽高
	 * @param measureSpec
	 *            测量参数
	 * @return
	 */
	public int getDefault(int size, int measureSpec) {
		// Returns size for AT_MOST and EXACTLY and the spec size for UNSPECIFIED.
		int result = size;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = size;
			break;
		case MeasureSpec.UNSPECIFIED:
			result = specSize;
			break;
		}
		return result;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 作用：允许绘制
		setWillNotDraw(false);
		mSurfaceState = true;
		try {
			if (mThread != null) {
				// A Thread can be started only once, so when the surface is created again this
				// start throws and the catch block starts a fresh thread.
				mThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				mThread = new Thread(this);
				mThread.start();
			} catch (Exception es) {
				es.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The run loop exits after finishing its current frame.
		mSurfaceState = false;
	}

	@Override
	public void run() {
		while (mSurfaceState) {
			long startTime = System.currentTimeMillis();

			draws();

			long endTime = System.currentTimeMillis();

			try {
				// Sleeps the rest of the period, e.g. a 30 ms frame sleeps 470 ms; frames slower
				// than 500 ms loop at once, and an interrupt is only logged.
				if ((endTime - startTime) < speed) {
					Thread.sleep(speed - (endTime - startTime));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 画图
	 *
	 */
	private void draws() {
		try {

			// lockCanvas can return null when the surface is not ready, in which case nothing is
			// drawn or posted.
			mCanvas = mSurfaceHolder.lockCanvas();
			if (mCanvas != null) {
				// Clears the whole surface so earlier arc lengths do not remain under the new
				// frame.
				mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				// 作用：用于绘制着色区域及相机译取圆的切割
				drawBackgroundCircle();
				// 作用：相机译取的圆形画线
				drawCamera();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Unlocking in finally posts and releases the surface even if drawing threw.
			if (mCanvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(mCanvas);
			}
		}

	}

	/**
	 * 作用：相机译取的圆形画线
	 */
	private void drawCamera() {
		if (mCanvas == null) return;

		// 白色中心圆
		mCameraPaint.setStrokeWidth(mCircleBorderWidth);
		mCameraPaint.setColor(Color.WHITE);
		mCanvas.drawCircle(mCameraCenterX, mCameraCenterY, mCameraRadius, mCameraPaint);

		// 方框
		mRectF.set(mRectCameraCircle.left, mRectCameraCircle.top, mRectCameraCircle.right, mRectCameraCircle.bottom);
		mCameraPaint.setStrokeWidth(mBoxAngleBorderWidth);
		mCameraPaint.setColor(mDiscernCurrentStateColor);

		// Android measures angles clockwise from three o'clock, so 225, 315, 45 and 135 are the
		// upper-left, upper-right, lower-right and lower-left corners; length 20 draws 215 to 235.
		float angle = 225 - mAngleLength / 2;
		mCanvas.drawArc(mRectF, angle, mAngleLength, false, mCameraPaint);
		angle = 315 - mAngleLength / 2;
		mCanvas.drawArc(mRectF, angle, mAngleLength, false, mCameraPaint);
		angle = 45 - mAngleLength / 2;
		mCanvas.drawArc(mRectF, angle, mAngleLength, false, mCameraPaint);
		angle = 135 - mAngleLength / 2;
		mCanvas.drawArc(mRectF, angle, mAngleLength, false, mCameraPaint);

		// 区域动态变化
		if(isEnlarge){
			// Traced per frame: 20, 30 … 80, then the flag flips and it falls back to 20, giving a
			// 12-frame cycle of about 6 seconds.
			mAngleLength +=  10;
		}else {
			mAngleLength -= 10;
		}
		if(mAngleLength >= 80 && isEnlarge){
			isEnlarge = false;
		}else if(mAngleLength <= 20 && !isEnlarge){
			isEnlarge = true;
		}
	}

	/**
	 * 作用：用于绘制着色区域及相机译取圆的切割
	 */
	private void drawBackgroundCircle() {

		if (mCanvas == null) return;

		// 作用：新建个canvas层切割相机译取圆形，最后restore合并
		int layerId = mCanvas.saveLayer(mRectBackground, mBackgroundPaint, Canvas.ALL_SAVE_FLAG);

		// 作用：画个中心圆形，用于其次的切割方式绘制（源色-目标色）
		mCanvas.drawCircle(mCameraCenterX, mCameraCenterY, mCameraRadius, mBackgroundPaint);

		// 作用：设置SRC_OUT方式切割
		mBackgroundPaint.setXfermode(mPorterDuffXSrcOut);

		// 作用：画个覆盖矩形，将全局填充背景色且被圆形切割
		mCanvas.drawRect(mRectBackground, mBackgroundPaint);

		// 作用：需要清除XferMode，不影响下一次笔触效果
		mBackgroundPaint.setXfermode(null);

		// 作用：合并新建层到原始层
		mCanvas.restoreToCount(layerId);
	}

	/**
	 * 作用：读取屏幕尺寸信息
	 * 
	 * @param context
	 */
	private void getScreenInfo(Context context) {
		// With a null context the screen size stays 0, so default camera size and center are 0.
		if (context == null) {
			return;
		}

		// 作用：获取窗口信息
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics displayMetrics = new DisplayMetrics();

		// 作用：获取屏幕配置信息
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		// 作用：获取宽高
		mScreenWidth = displayMetrics.widthPixels;
		mScreenHeight = displayMetrics.heightPixels;
	}

	public int getDiscernCurrentStateColor() {
		return mDiscernCurrentStateColor;
	}

	/**
	 * Takes effect on the next frame, since drawCamera reads this color each time.
	 */
	public void setDiscernCurrentStateColor(int discernCurrentStateColor) {
		mDiscernCurrentStateColor = discernCurrentStateColor;
	}

	public int getBoxAngleBorderWidth() {
		return mBoxAngleBorderWidth;
	}

	public void setBoxAngleBorderWidth(int boxAngleBorderWidth) {
		mBoxAngleBorderWidth = boxAngleBorderWidth;
	}

	public int getCircleBorderWidth() {
		return mCircleBorderWidth;
	}

	public void setCircleBorderWidth(int circleBorderWidth) {
		mCircleBorderWidth = circleBorderWidth;
	}

	public int getCameraRadius() {
		return mCameraRadius;
	}

	/**
	 * Geometry setters recompute the rect at once; setting width does not change the radius.
	 */
	public void setCameraRadius(int cameraRadius) {
		mCameraRadius = cameraRadius;
		updateRectLocation();
	}

	public int getCameraWidth() {
		return mCameraWidth;
	}

	public void setCameraWidth(int cameraWidth) {
		mCameraWidth = cameraWidth;
		updateRectLocation();
	}

	public int getCameraHeight() {
		return mCameraHeight;
	}

	public void setCameraHeight(int cameraHeight) {
		mCameraHeight = cameraHeight;
		updateRectLocation();
	}

	public int getCameraCenterX() {
		return mCameraCenterX;
	}

	public void setCameraCenterX(int cameraCenterX) {
		mCameraCenterX = cameraCenterX;
		updateRectLocation();
	}

	public int getCameraCenterY() {
		return mCameraCenterY;
	}

	public void setCameraCenterY(int cameraCenterY) {
		mCameraCenterY = cameraCenterY;
		updateRectLocation();
	}

	public int getMarkBackgroundColor() {
		return mMarkBackgroundColor;
	}

	/**
	 * The paint color is otherwise fixed at init, so it is updated here as well.
	 */
	public void setMarkBackgroundColor(int markBackgroundColor) {
		mMarkBackgroundColor = markBackgroundColor;
		mBackgroundPaint.setColor(markBackgroundColor);
	}

	public int getDiscernIdleStateColor() {
		return mDiscernIdleStateColor;
	}

	public void setDiscernIdleStateColor(int discernIdleStateColor) {
		// Changes only the stored idle color; the current arc color keeps its value.
		mDiscernIdleStateColor = discernIdleStateColor;
	}

	public int getDiscernReadyStateColor() {
		return mDiscernReadyStateColor;
	}

	public void setDiscernReadyStateColor(int discernReadyStateColor) {
		mDiscernReadyStateColor = discernReadyStateColor;
	}

	public int getDiscernSuccessStateColor() {
		return mDiscernSuccessStateColor;
	}

	public void setDiscernSuccessStateColor(int discernSuccessStateColor) {
		mDiscernSuccessStateColor = discernSuccessStateColor;
	}

	public int getDiscernFailureStateColor() {
		return mDiscernFailureStateColor;
	}

	public void setDiscernFailureStateColor(int discernFailureStateColor) {
		mDiscernFailureStateColor = discernFailureStateColor;
	}
}
