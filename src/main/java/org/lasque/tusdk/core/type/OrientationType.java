/*
 * Device orientation buckets, each covering a 90-degree arc of angles with an inclusive start and
 * an exclusive end. ROTATION_0 wraps across 0, so it gets special handling for its center and its
 * range test.
 */
package org.lasque.tusdk.core.type;

/**
 * 设备方向类型
 */
public enum OrientationType {
	/**
	 * 0°
	 */
	ROTATION_0(315, 45),

	/**
	 * 90°
	 */
	ROTATION_90(45, 135),

	/**
	 * 180°
	 */
	ROTATION_180(135, 225),

	/**
	 * 270°
	 */
	ROTATION_270(225, 315);

	OrientationType(int rangeStart, int rangeEnd)
	{
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;

		// Only ROTATION_0 has start > end. Averaging its bounds would give (315+45)/2 = 180, so
		// its center is set to 0 instead.
		if (this.rangeStart > this.rangeEnd)
		{
			center = 0;
		}
		else
		{
			center = (this.rangeStart + this.rangeEnd) / 2;
		}
	}

	private int rangeStart;
	private int rangeEnd;
	private int center;

	public final int getCenter()
	{
		return center;
	}

	/**
	 * 根据当前朝向获取角度范围
	 *
	 * @param from
	 * @return
	 */
	public final int[] getAngleRange(int from)
	{
		// The pair runs from the given angle to the mirrored center. 0 is rewritten as 360 when it
		// sits next to 270, so the two values differ by 90 rather than 270; for example, from 270
		// in ROTATION_0 gives {270, 360}.
		int[] range = new int[] {from, getOppositeCenter()};
		if (range[0] == 270 && range[1] == 0)
		{
			range[1] = 360;
		}
		else if (range[0] == 0 && range[1] == 270)
		{
			range[0] = 360;
		}

		return range;
	}

	/**
	 * 获取相对的中心角度
	 *
	 * @return
	 */
	public final int getOppositeCenter()
	{
		// Mirrors the center: 90 gives 270, 270 gives 90, and 180 stays 180. A center of 0 gives
		// 360, which is folded back to 0.
		int result = 360 - getCenter();
		return (result == 360) ? 0 : result;
	}

	/**
	 * 判断角度在当前朝向范围内
	 *
	 * @param degrees
	 * @return
	 */
	public final boolean inRange(int degrees)
	{
		// center is 0 only for the wrapping bucket, so that bucket uses an OR test. For example,
		// 350 and 10 both fall in ROTATION_0, while 45 belongs to ROTATION_90.
		if (center > 0)
		{
			return degrees >= rangeStart && degrees < rangeEnd;
		}
		else
		{
			return degrees >= rangeStart || degrees < rangeEnd;
		}
	}
}
