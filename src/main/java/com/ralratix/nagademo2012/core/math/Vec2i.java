package com.ralratix.nagademo2012.core.math;

/**
 * An integer pair, used for tile positions. Equal values compare equal and hash alike.
 */
public class Vec2i {
	public int x;
	public int y;

	public Vec2i(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vec2i)) {
			return false;
		}
		Vec2i v = (Vec2i) o;
		return x == v.x && y == v.y;
	}

	@Override
	public int hashCode() {
		// Equal vectors hash alike. Unequal ones can collide too: (1, 0) and (0, 31) both hash to
		// 31.
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
