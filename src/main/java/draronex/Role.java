/*
 * Holds the player's game state as static fields shared by every screen. `CheckData` clamps the
 * values to their caps, and `setInit` restores the starting state of a new game.
 */
package draronex;

public class Role {
	
	public static int TIME;
	public static int SAVING;
	public static int LOAN;
	public static int MONEY;
	public static int POWER;
	public static boolean ISSTOREHOUSE;
	public static boolean ISCOFFER;
	public static int[] GOODS=new int[11];
	public static final int MAX_MONEY=214748364;
	public static final int MAX_LOAN=50000;
	public static final int MAX_GOODS=9999;
	public static void CheckData(){
		if(SAVING>=MAX_MONEY) 
			SAVING=MAX_MONEY;
		if(MONEY>=MAX_MONEY) 
			MONEY=MAX_MONEY;
		if(POWER>=100) POWER=100;
		if(POWER<=0) POWER=0;
		CheckGoods();
	}
	public static void CheckGoods(){
		for(int i=0;i<GOODS.length;i++)
			if(GOODS[i]>=MAX_GOODS) GOODS[i]=MAX_GOODS;
	}
	public static void setInit(){
		TIME=0;
		SAVING=0;LOAN=6000;
		MONEY=2000;POWER=100;
		ISSTOREHOUSE=false;
		ISCOFFER=false;
		// A fresh array replaces `GOODS`, so code still holding the old array does not see the
		// reset.
		GOODS=null;
		 GOODS=new int[11];
	}

}
