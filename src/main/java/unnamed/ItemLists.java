/*
 * Holds three AppItem lists that start empty and three float sizes in static fields, so the sizes
 * are shared by every instance and each new instance resets all three to zero.
 */
package unnamed;

import java.util.ArrayList;

public class ItemLists {

    private ArrayList<AppItem> firstItems;
	private ArrayList<AppItem> secondItems;
	private ArrayList<AppItem> thirdItems;

	private static float sizeA;
	private static float sizeB;
	private static float sizeC;

	public static float getSizeB() {
		return sizeB;
	}

	public static void setSizeB(float sizeB) {
	}

	public static float getSizeA() {
		return sizeA;
	}

	public static void setSizeA(float sizeA) {
	}

	public ArrayList<AppItem> getSecondItems() {
		return secondItems;
	}

	public ArrayList<AppItem> getFirstItems() {
		return firstItems;
	}


	public ItemLists() {
		this.firstItems = new ArrayList<AppItem>();
		this.secondItems = new ArrayList<AppItem>();
        thirdItems = new ArrayList<AppItem>();
		sizeA=sizeB=sizeC=0;
	}
}
