/*
 * Hosts five bottom tabs as fragments that are added once and then only shown or hidden. initViews
 * adds every fragment hidden, shows the home fragment and marks its button selected. Each button's
 * click maps its view id to an index. setSelectedFragment swaps visibility and selection state and
 * keeps currentFragmentIndex in step. onCreate also registers the activity with SysApplication and
 * starts the IM connection with tokenContent. Back must be pressed twice within two seconds to
 * finish.
 */
package com.briralin.carspiner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briralin.carspiner.ui.FindFrangment;
import com.briralin.carspiner.ui.ForumFragment;
import com.briralin.carspiner.ui.HomeFragment;
import com.briralin.carspiner.ui.MeFragment;
import com.briralin.carspiner.ui.ModelFragment;
import com.briralin.carspiner.util.SysApplication;

public class MainActivity extends BaseActivity {
	
	private HomeFragment homeFragment;
	private FindFrangment findFragment;
	private ModelFragment modelFragment;
	private ForumFragment forumFragment;
	private MeFragment meFragment;
	
	/**
	 * Index i here and in btnArray is the same tab, and setSelectedFragment relies on that
	 * pairing.
	 */
	private Fragment[] fragmentArray = new Fragment[5];
	private LinearLayout[] btnArray = new LinearLayout[5];
	
	private int currentFragmentIndex = 0, selectedFragmentIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		SysApplication.getInstance().addActivity(this);
		
		initViews();
		setListener();
		
		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.imConnect(tokenContent);
	}
	
	//按钮选中事件
	public void setSelectedFragment(int fragmentIndex){
		// Selecting the tab already shown does nothing.
		if (fragmentIndex != currentFragmentIndex) {
			Fragment fragment = fragmentArray[fragmentIndex];
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Hiding rather than replacing keeps each fragment and its state alive between
			// switches.
			ft.hide(fragmentArray[currentFragmentIndex]);
			ft.show(fragment);
			ft.commit();
			btnArray[fragmentIndex].setSelected(true);
			btnArray[currentFragmentIndex].setSelected(false);
			currentFragmentIndex = fragmentIndex;
		}
	}
	
	private void initViews() {
		homeFragment = new HomeFragment();
		findFragment =  new FindFrangment();
		modelFragment = new ModelFragment();
		forumFragment = new ForumFragment();
		meFragment = new MeFragment();
		
		fragmentArray[0] = homeFragment;
		fragmentArray[1] = findFragment;
		fragmentArray[2] = modelFragment;
		fragmentArray[3] = forumFragment;
		fragmentArray[4] = meFragment;
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragmentArray.length; i++) {
			// Every tab goes into the same container and is hidden at once, so only home is
			// visible after the show below.
			ft.add(R.id.fragment_container, fragmentArray[i]).hide(fragmentArray[i]);
		}
		ft.show(homeFragment);
		ft.commit();
		
		btnArray[0] = (LinearLayout) findViewById(R.id.linearOne);
		btnArray[1] = (LinearLayout) findViewById(R.id.linearTwo);
		btnArray[2] = (LinearLayout) findViewById(R.id.linearThree);
		btnArray[3] = (LinearLayout) findViewById(R.id.linearFour);
		btnArray[4] = (LinearLayout) findViewById(R.id.linearFive);
		
		btnArray[currentFragmentIndex].setSelected(true);
	}
	
	private void setListener() {
		for (LinearLayout btnLinear : btnArray) {
			// Each button gets its own listener; an id matched by no case keeps the last
			// selectedFragmentIndex.
			btnLinear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.linearOne:
						selectedFragmentIndex = 0;
						break;
					case R.id.linearTwo:
						selectedFragmentIndex = 1;
						break;
					case R.id.linearThree:
						selectedFragmentIndex = 2;
						break;
					case R.id.linearFour:
						selectedFragmentIndex = 3;
						break;
					case R.id.linearFive:
						selectedFragmentIndex = 4;
						break;
					default:
						break;
					}
					setSelectedFragment(selectedFragmentIndex);
				}
			});
		}
	}

	/**
	 * Milliseconds allowed between two back presses; touchTime holds the time of the press that
	 * last showed the prompt.
	 */
	long waitTime = 2000;
	long touchTime = 0;
	
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled=false;
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0){
                long currentTime = System.currentTimeMillis();
                // A press 2000 ms or more after the counted one only prompts and restarts the
                // window. Presses at 0 and 1500 ms finish the activity, while presses at 0 and
                // 2500 ms just prompt again. touchTime starts at 0, so the first press always
                // prompts.
                if((currentTime-touchTime)>=waitTime){
                	Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                	
                    touchTime = currentTime;
                }else{
                	finish();
                }
            }
            // Every back event, down, up or repeat, is consumed, so the default back handling
            // never runs.
            handled= true;
        }else{
        	 handled = super.dispatchKeyEvent(event);
        }
        return handled;
	}
}
