package com.dalvazo.zengarden.object;

/**
 * A position on the garden. Coordinates made from two floats are absolute pixels; relative ones
 * hold fractions of the display size.
 */
public class Coordinates
{
	private float x;
	private float y;
	private boolean relative;

	public Coordinates()
	{
		this(0f, 0f);
	}

	public Coordinates(float x, float y)
	{
		this.x = x;
		this.y = y;
		// This constructor always makes absolute pixel coordinates, so areRelative() returns false
		// for anything built here.
		this.relative = false;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public boolean areRelative() {
		return relative;
	}
}
