/*
 * Static tables of card layouts, each grouping {x, y} offsets by layer. init registers six of them
 * in a shared map under ids 1 to 6. Neighbouring layers are offset in x by a fraction of a unit,
 * half a unit in most tables and a quarter in the three-line one, so that rows interleave.
 */
package com.beltetra.android.tripeak;

import java.util.HashMap;
import java.util.Map;

/**
 * 迷你牌所谓拼图就是牌在屏幕上的布局
 * 
 * 
 */
public class Puzzle {

	/**
	 * Filled only by init, so a lookup before init returns null. For ids 1 to 6 the layouts hold
	 * 28, 29, 24, 31, 21 and 27 positions, summed over all their layers.
	 */
	public static Map<Integer, float[][][]> mPuzzleMap = new HashMap<Integer, float[][][]>();

	/**
	 * 迷你牌拼图的数组
	 */
	public static final float[][] mmTripeaksPuzzle = { { 0, -2 }, { -0.5f, -1.5f },
			{ 0.5f, -1.5f }, { -1, -1 }, { 0, -1 }, { 1, -1 } };

	/** 所有的滚滚海岛拼图简单三角形金字塔*/
	public static final float[][][] TRIPEAKSPUZZLE = { 
		{ { -3, -1.5f }, { 0, -1.5f }, { 3, -1.5f } },
		{ { -3.5f, -1 }, { -2.5f, -1 }, { -0.5f, -1 }, { 0.5f, -1 },{ 2.5f, -1 }, { 3.5f, -1 } },
		{ { -4, -0.5f }, { -3f, -0.5f }, { -2f, -0.5f }, { -1f, -0.5f },{ 0, -0.5f }, { 1, -0.5f }, { 2, -0.5f }, { 3, -0.5f }, { 4, -0.5f } },
		{ { -4.5f, 0 }, { -3.5f, 0 }, { -2.5f,0 }, { -1.5f, 0 }, { -0.5f,0},
		{ 0.5f, 0 }, { 1.5f, 0 }, { 2.5f, 0 }, { 3.5f, 0 }, { 4.5f,0} } 
		};
	
	/** 所有的带洞骨头牌拼图*/
	public static final float[][][] BONEPUZZLE = { 
		{ { -3, -1.5f }, { -2, -1.5f }, { 2, -1.5f }, { 3, -1.5f },{ -3, -0.5f }, { -2f, -0.5f }, { 2f, -0.5f }, { 3f, -0.5f },
		{ -3, 0.5f }, { -2,0.5f }, { 2, 0.5f }, { 3,0.5f} },
		{ { -2.5f, -1 }, { -1.5f, -1 }, { -0.5f, -1 }, { 0.5f, -1 },{ 1.5f, -1 }, { 2.5f, -1 },{ -2.5f, 0 },
		{ -1.5f, 0 }, { -0.5f, 0 }, { 0.5f, 0 },{ 1.5f, 0 },{ 2.5f, 0 } },
		{ { -2, -0.5f }, { -1f, -0.5f }, { 0f, -0.5f }, { 1f, -0.5f }, { 2f, -0.5f } } };
	
	/** 所有的两个镜子牌拼图*/
	public static final float[][][] MIRRORPUZZLE = { 
		{  {-3,-1.5f},{0, -1.5f},{3, -1.5f},{-3, 0.5f},{0, 0.5f},{3, 0.5f}},
		{ { -3.5f, -1 }, { -2.5f, -1 }, { -0.5f, -1 }, { 0.5f, -1 }, { 2.5f, -1 }, { 3.5f, -1 },
		{-3.5f, 0},{-2.5f, 0}, { -0.5f, 0 }, { 0.5f, 0 }, {2.5f, 0}, { 3.5f, 0 } },
		{ { -4, -0.5f }, { -3f, -0.5f }, { -2f, -0.5f }, { -1f, -0.5f }, { 0, -0.5f },
		{1, -0.5f}, { 2, -0.5f }, { 3, -0.5f }, {4, -0.5f},}
		};
	
	/** 所有的没有底边的三列牌拼图*/
	public static final float[][][] TRILINESPUZZLE = {
	    { {-1.25f,-1.25f}, {0.75f,-1.25f}, {2.75f,-1.25f} },
		{ { -1.5f, -1 }, { 0.5f, -1 }, { 2.5f, -1f}  },
		{ { -1.75f, -0.75f }, { 0.25f, -0.75f}, { 2.25f, -0.75f} },
		{ { -2f, -0.5f }, {0,-0.5f}, {2f, -0.5f}},
		{ {-2.25f,-0.25f}, {-0.25f, -0.25f}, {1.75f,-0.25f}},
		{ {-2.5f, 0}, {-0.5f, 0}, {1.5f,0} },
		{{-2.75f, 0.25f}, {-0.75f,0.25f}, {1.25f,0.25f}},
		{{-3f,0.5f}, {-1f,0.5f}, {1f,0.5f}}
		};
	
	/** 所有的毛毛虫牌拼图*/
	public static final float[][][] CATERPILLARPUZZLE = {
		{{-3f, 0.5f},{ -1f,0.5f}, {1f, 0.5f}, {3f,0.5f}, {-3f,-1.5f},{ -1,-1.5f}, {1,-1.5f}, {3,-1.5f}},
		{{-3f, 0},{ -1,0}, {1, 0}, {3,0}, {-3, -1},{ -1,-1}, {1,-1}, {3, -1} },
		{{-3.5f, -0.5f},{ -2.5f,-0.5f}, {-1.5f, -0.5f}, {-0.5f,-0.5f}, {0.5f,-0.5f},
		{1.5f, -0.5f}, {2.5f,-0.5f},{3.5f,-0.5f}},
		{{-3f, -0.5f},{ -2f,-0.5f}, {-1f, -0.5f}, {0f,-0.5f}, {1f,-0.5f}, {2f, -0.5f}, {3f,-0.5f}}
		};
	
	/** 所有的金字塔牌拼图*/
	public static final float[][][] PYRAMIDPUZZLE = {
		{{0f,-1.5f}},
		{{-0.5f,-1}, {0.5f,-1}},
		{{-1,-0.5f}, {0,-0.5f},{1,-0.5f}},
		{{-1.5f, 0}, {-0.5f,0}, {0.5f, 0}, {1.5f, 0}},
		{{-2f,0.5f}, {-1f,0.5f},{0,0.5f},{1f,0.5f}, {2f,0.5f}},
		{{-2.5f,1}, {-1.5f,1}, {-0.5f,1}, {0.5f,1}, {1.5f,1}, {2.5f,1}}
		};
	
	
	/**
	 * Calling this again only puts the same six arrays back under the same keys. The ids do not
	 * follow the order of the tables: 3 is the three-line layout and 6 is the mirror layout. The
	 * two-level mini layout is not registered.
	 */
	public static void init() {
		mPuzzleMap.put(1, TRIPEAKSPUZZLE);// 填装数据 
		mPuzzleMap.put(2, BONEPUZZLE);// 填装数据
		mPuzzleMap.put(3, TRILINESPUZZLE);
		mPuzzleMap.put(4, CATERPILLARPUZZLE);
		mPuzzleMap.put(5, PYRAMIDPUZZLE);
		mPuzzleMap.put(6, MIRRORPUZZLE);
	}
}
