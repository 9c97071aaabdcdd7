/*
 * Holds an immutable count paired with either a style string or an order. The style constructor
 * leaves order at ORDER_NULL (-1), and the order constructor leaves style null.
 */
package com.vallarel.swarakita.type;

public class DonutProgressBarObject {
	public static final int ORDER_NULL = -1;
	private int order = -1;
	private String style;
	private int count;
	
	public DonutProgressBarObject(String style, int count) {
		super();
		this.style = style;
		this.count = count;
	}
	
	public DonutProgressBarObject(int order, int count) {
		super();
		this.order = order;
		this.count = count;
	}

	public int getOrder() {
		return order;
	}
	
	public String getStyle() {
		return style;
	}
	
	public int getCount() {
		return count;
	}
}
