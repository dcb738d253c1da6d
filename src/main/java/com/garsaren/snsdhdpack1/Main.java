/*
 * Runs a wallpaper picker with twenty-five drawable resources held in one array and an index that
 * records the current choice. Each chgImg method takes a View, the signature Android needs for an
 * onClick handler named in a layout. It sets that index and previews the image, and the set button
 * previews it again and hands the same resource to WallpaperManager. Background music loops from
 * onCreate until onStop releases the player. The back key and the exit menu item both go through a
 * confirmation dialog before finishing, and another menu item opens the app's store page.
 */
package com.garsaren.snsdhdpack1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class Main extends Activity {	
	 
	Menu mnVote;		// menu
	Button btSetWp; 	// button
	ImageView ivWp;	// imageview	
	
	/**
	 * Order matters: position i holds the resource that chgImg(i+1) selects, so index 0 is w01 and
	 * index 24 is w25, and curWp must stay within 0..24.
	 */
	final int[] imgWallpapers = new int[] {    
		R.drawable.w01,R.drawable.w02,R.drawable.w03,R.drawable.w04,R.drawable.w05,R.drawable.w06,R.drawable.w07,R.drawable.w08,R.drawable.w09,R.drawable.w10,
		R.drawable.w11,R.drawable.w12,R.drawable.w13,R.drawable.w14,R.drawable.w15,R.drawable.w16,R.drawable.w17,R.drawable.w18,R.drawable.w19,R.drawable.w20,
		R.drawable.w21,R.drawable.w22,R.drawable.w23,R.drawable.w24,R.drawable.w25
	}; 
	WallpaperManager wm;	
	/**
	 * Index into imgWallpapers shared by the chgImg methods, doSetImg and the set button; onCreate
	 * sets it to 0 so the button works before any pick.
	 */
	int curWp;		
	
    // mp : background music player (audio)
	private MediaPlayer mp;
	/**
	 * Lets the dialog builder in confirmExit use the activity as its context.
	 */
	final Context context = this;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);		
		
		btSetWp = findViewById(R.id.bt_swp);					// button
		ivWp = findViewById(R.id.iv_wp);					// imageview	
		mnVote = (Menu) findViewById(R.id.mn_vote);					// menu		        
    	// mp is still null here, so newMp releases nothing and just returns a fresh idle player.
    	mp = newMp();							// audio
   
        // MediaPlayer.create returns a player that is already prepared, which is why doPlayBgm can
        // call start directly. The idle player from newMp is released first.
        mp.release();
        mp = MediaPlayer.create(this, R.raw.bgm); 		
        doPlayBgm();
        		
		/*
		 * init global activity var
		 */
		curWp = 0;
			
        // The listener reads curWp when clicked, not when it is created, so the last chgImg choice
        // wins; for example, after chgImg3 the button sets w03.
        btSetWp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {        
        	ivWp.setImageResource(imgWallpapers[curWp]);     // show selected wallpaper in imageview
        	wm = WallpaperManager.getInstance(getApplicationContext());
	        try {
				// If setResource throws IOException, the stack trace is logged and a toast says so.
				wm.setResource(imgWallpapers[curWp]);
				Toast.makeText(Main.this,"Wallpaper has been set.",Toast.LENGTH_SHORT).show();				           
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(Main.this,"Wallpaper could not be set.",Toast.LENGTH_SHORT).show();
			}
        }
        });             	
	}	
	
    /**
     * Releases the current player, if any, before returning a new one, so the old one is not left
     * holding audio resources; the new player has no data source and must be given one and
     * prepared before it can play.
     */
    private MediaPlayer newMp() {
        if (mp != null)
            mp.release();
        return new MediaPlayer();        
    }
	
    /**
     * Needs a prepared player, as onCreate provides; looping keeps the track repeating until the
     * player is released.
     */
    public void doPlayBgm () {
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setLooping(true);			
		mp.start();
	}		
    
    /**
     * Only previews; the system wallpaper changes only from the set button.
     */
    public void doSetImg () {
    	ivWp.setImageResource(imgWallpapers[curWp]);  	             	 
    }
    
    public void chgImg1 (View v) {
    	curWp = 0;
    	doSetImg ();
    }
    public void chgImg2 (View v) {
    	curWp = 1;
    	doSetImg ();
    }
    public void chgImg3 (View v) {
    	curWp = 2;
    	doSetImg ();    	
    }
    public void chgImg4 (View v) {
    	curWp = 3;
    	doSetImg ();
    }
    
    public void chgImg5 (View v) {
    	curWp = 4;
    	doSetImg ();    	
    }
    public void chgImg6 (View v) {
    	curWp = 5;
    	doSetImg ();     	
    }
    public void chgImg7 (View v) {
    	curWp = 6;
    	doSetImg ();    	
    }
    public void chgImg8 (View v) {
    	curWp = 7;
    	doSetImg ();
    }
    
    public void chgImg9 (View v) {
    	curWp = 8;
    	doSetImg ();    	
    }
    public void chgImg10 (View v) {
    	curWp = 9;
    	doSetImg ();     	
    }
    public void chgImg11 (View v) {
    	curWp = 10;
    	doSetImg ();    	
    }
    public void chgImg12 (View v) {
    	curWp = 11;
    	doSetImg ();
    }
    
    public void chgImg13 (View v) {
    	curWp = 12;
    	doSetImg ();    	
    }
    public void chgImg14 (View v) {
    	curWp = 13;
    	doSetImg ();     	
    }
    public void chgImg15 (View v) {
    	curWp = 14;
    	doSetImg ();    	
    }
    public void chgImg16 (View v) {
    	curWp = 15;
    	doSetImg ();
    }

    public void chgImg17 (View v) {
    	curWp = 16;
    	doSetImg ();    	
    }
    public void chgImg18 (View v) {
    	curWp = 17;
    	doSetImg ();     	
    }
    public void chgImg19 (View v) {
    	curWp = 18;
    	doSetImg ();    	
    }
    public void chgImg20 (View v) {
    	curWp = 19;
    	doSetImg ();
    }

    public void chgImg21 (View v) {
    	curWp = 20;
    	doSetImg ();    	
    }
    public void chgImg22 (View v) {
    	curWp = 21;
    	doSetImg ();     	
    }
    public void chgImg23 (View v) {
    	curWp = 22;
    	doSetImg ();    	
    }
    public void chgImg24 (View v) {
    	curWp = 23;
    	doSetImg ();
    }    
    public void chgImg25 (View v) {
    	curWp = 24;
    	doSetImg ();
    }     
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem mi) {		
		
		// The two checks are independent ifs, and the method returns true for every item, matched
		// or not, marking it handled.
		if (mi.getItemId() == R.id.mn_vote) {			// vote now
			doVote();
		}
	
		if (mi.getItemId() == R.id.mn_exit) {
			confirmExit();
		}						
		return true;
	}
	
	/**
	 * Opens the store listing through whatever activity handles a VIEW intent for that address.
	 */
	private void doVote () {			
		Intent myApp = new Intent(Intent.ACTION_VIEW);
		myApp.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garsaren.snsdhdpack1"));
		startActivity(myApp);
	}
	 
   public void confirmExit () {       
	   
	   // setCancelable(false) stops the back key and outside touches from dismissing the dialog,
	   // so only Yes or No closes it.
	   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Exit App");		 
		alertDialogBuilder
			.setMessage("Do you want to Exit ?")
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int id) {
					Toast.makeText(Main.this,"Thank you for use.",Toast.LENGTH_SHORT).show();			
					finish();
				}
			  })
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
				}
			});		 
			AlertDialog alertDialog = alertDialogBuilder.create();		 
			alertDialog.show();
		}
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       boolean handled = false;
       // Only the first press counts: when back is held, repeats have a repeat count above 0 and
       // go to the superclass, so a long press opens one dialog, not many.
       if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
           confirmExit();
           handled = true;
       }
       else {
           handled = super.onKeyDown(keyCode, event);
       }
       return handled;
   }    		
		
	// stop music
	@Override
	protected void onStop() { 
	    super.onStop();
		// Releasing the player stops the music. The replacement is idle with no data source, so
		// nothing here restarts playback when the activity returns; onDestroy releases it.
		mp = newMp();		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases whichever player is current, either the looping one or the idle one that onStop
		// created.
		mp.release();
	}
		
}
