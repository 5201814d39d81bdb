/*
 * Picks camera preview and picture sizes from a supported-size list by aspect ratio and minimum
 * width, through one lazily created shared instance. Both pickers sort the caller's list in place
 * by ascending width, so the last entry of a match list is the widest; ratios are height divided
 * by width, e.g. 480 / 640 = 0.75.
 */
package com.eltevio.lezhu.util;

import android.hardware.Camera.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera相关参数对象
 */
public class CameraUtils {

	private static CameraUtils myCamPara = null;

	private CameraSizeComparator sizeComparator = new CameraSizeComparator();
	private static final String tag = "DEBUG";

	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static CameraUtils getInstance() {
		if (myCamPara == null) {
			myCamPara = new CameraUtils();
			return myCamPara;
		} else {
			return myCamPara;
		}
	}

	private CameraUtils() {

	}

	public Size getPreviewSize(List<Size> list, int minWidth) {
		// Default ratio 3 / 4 = 0.75 height to width, matching 4:3 landscape sizes such as
		// 640x480.
		return getPreviewSize(list, minWidth, (float) 3 / 4);
	}

	/**
	 * 从列表中选取合适的分辨率 默认w:h = 4:3
	 *
	 * @param list
	 *            分辨率列表
	 * @param minWidth
	 *            最小宽度
	 * @param w2h
	 *            高宽比
	 * @return 符合条件的分辨率
	 */
	public Size getPreviewSize(List<Size> list, int minWidth, float w2h) {
		float diff = Integer.MAX_VALUE;
		float ratio;
		Size size = null;
		// 排序
		Collections.sort(list, sizeComparator);
		List<Size> fitList = new ArrayList<Size>();// 适合的分辨率列表
		List<Size> sameRatioFitList = new ArrayList<Size>();// 比例相近时的分辨率列表
		Size minDiffSize = null;// 比例最小的分辨率
		for (Size s : list) {
			ratio = (float) s.height / s.width;// 分辨率比例
			// Exact float equality; 480 / 640 gives exactly 0.75, while sizes within 0.05 of the
			// target go to the near list.
			if (ratio == w2h) {// 比例相同
				fitList.add(s);
			} else if (Math.abs(ratio - w2h) < 0.05) {// 比例不同,但是相差不大.
				sameRatioFitList.add(s);
			}

			// 得到比例最小的size
			if (ratio <= diff) {
				minDiffSize = s;
				diff = ratio;
			}
		}
		// 第一优先级:如果存在比例尺寸完美匹配的,则选用尺寸最大的
		if (fitList.size() > 0) {
			size = fitList.get(fitList.size() - 1);
			if (size.width >= minWidth) {
				return size;
			} else if (sameRatioFitList.size() > 0) {
				size = sameRatioFitList.get(sameRatioFitList.size() - 1);
				if (size.width >= minWidth) {
					return size;
				}
			}
		} else {
			// 第二优先级:其次选用比例相差较小的最大尺寸
			if (sameRatioFitList.size() > 0) {
				size = sameRatioFitList.get(sameRatioFitList.size() - 1);
				if (size.width >= minWidth) {
					return size;
				}
			}
		}

		// 最后选用比例最小的尺寸
		return minDiffSize;
	}

	/**
	 * 从list中获取拍摄作品图片的分辨率
	 *
	 * 在宽度不小于minBigWidth且比例相近的尺寸中,优先选取比例完全相同的最大尺寸,
	 * 其次选取比例相近的最大尺寸。
	 *
	 * @param list
	 * @param minBigWidth
	 * @param w2h
	 * @return
	 */
	public Size getPictureSize(List<Size> list, int minBigWidth,
			float w2h) {
		Collections.sort(list, sizeComparator);
		List<Size> fitList = new ArrayList<Size>();
		List<Size> sameRatioFitList = new ArrayList<Size>();

		int i = 0;
		for (Size s : list) {
			float ratio = (float) s.height / s.width;

			// 宽度足够且比例相近
			if (s.width >= minBigWidth && Math.abs(ratio - w2h) < 0.05) {
				if (ratio == w2h) {
					fitList.add(s);
				} else {
					sameRatioFitList.add(s);
				}
			}
			i++;
		}

		if (fitList.size() > 0) {
			// 完全匹配的,选取最大的.
			return fitList.get(fitList.size() - 1);
		} else {
			if (sameRatioFitList.size() > 0) {
				return sameRatioFitList.get(sameRatioFitList.size() - 1);
			} else {
				// The loop leaves i equal to list.size(), so this returns list.get(0), the
				// narrowest size after sorting.
				return list.get(i % list.size());
			}
		}

	}

	/**
	 * 排序规则: <br/>
	 * 所有分辨率按照w从小到大排列.
	 *
	 */
	public class CameraSizeComparator implements Comparator<Size> {
		/**
		 * Orders by width only; equal widths compare as 0, and since Collections.sort is stable
		 * they keep their original relative order.
		 */
		public int compare(Size lhs, Size rhs) {
			if (lhs.width == rhs.width) {
				return 0;
			} else if (lhs.width > rhs.width) {
				return 1;
			} else {
				return -1;
			}
		}
	}

}
