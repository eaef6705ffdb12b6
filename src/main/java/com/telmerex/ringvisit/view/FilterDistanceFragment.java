/*
 * Shows five fixed choice slots, each a clickable container with a circle icon and a text label,
 * filled from the first five objects of a JSONArray that have "name" and "id" fields. onCreateView
 * binds the views, writes the labels and marks the initial choice through selectIndex, which
 * reports it with onItemReset. A later tap runs onClick, which marks that slot and reports it with
 * onItemSelected. The hosting activity must implement OnFilterValueListener, which onAttach
 * checks. selectedIndex is only set by the constructors and is not changed by a selection.
 */
package com.telmerex.ringvisit.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.R;

import org.json.JSONArray;

public class FilterDistanceFragment extends Fragment implements android.view.View.OnClickListener
{
	private OnFilterValueListener listener;
	private RelativeLayout firstIconContainer;
	private RelativeLayout secondIconContainer;
	private RelativeLayout thirdIconContainer;
	private RelativeLayout fourthIconContainer;
	private RelativeLayout fifthIconContainer;
	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;
	private ImageView fourthIcon;
	private ImageView fifthIcon;
	/**
	 * With the no-argument constructor this stays null, so every label and listener lookup throws
	 * inside its try block and is only printed.
	 */
	private JSONArray items=null;
	private int selectedIndex=0;
	
	/**
	 * Holds the label views in slot order; label i shows the name of items[i].
	 */
	private TextView[] labels =new TextView[5];

	public FilterDistanceFragment()
	{
		items = null;
		selectedIndex=0;
	}
	
	public FilterDistanceFragment(JSONArray items,int index)
	{
		this.selectedIndex=index;
		this.items=items;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = inflater.inflate(R.layout.filter_distance_lay, container,
				false);
		this.firstIconContainer = (RelativeLayout) result
				.findViewById(R.id.lay_distance_frist_icon_container);
		this.secondIconContainer = (RelativeLayout) result
				.findViewById(R.id.lay_distance_second_icon_container);
		this.thirdIconContainer = (RelativeLayout) result
				.findViewById(R.id.lay_distance_third_icon_container);
		this.fourthIconContainer = (RelativeLayout) result
				.findViewById(R.id.lay_distance_fourth_icon_container);
		this.fifthIconContainer = (RelativeLayout) result
				.findViewById(R.id.lay_distance_fifth_icon_container);
		this.firstIcon = (ImageView) result
				.findViewById(R.id.img_distance_frist);
		this.secondIcon = (ImageView) result
				.findViewById(R.id.img_distance_second);
		this.thirdIcon = (ImageView) result
				.findViewById(R.id.img_distance_third);
		this.fourthIcon = (ImageView) result
				.findViewById(R.id.img_distance_fourth);
		this.fifthIcon = (ImageView) result
				.findViewById(R.id.img_distance_fifth);
		this.firstIconContainer.setOnClickListener(this);
		this.secondIconContainer.setOnClickListener(this);
		this.thirdIconContainer.setOnClickListener(this);
		this.fourthIconContainer.setOnClickListener(this);
		this.fifthIconContainer.setOnClickListener(this);
		labels[0]=(TextView) result.findViewById(R.id.txt_1);
		labels[1]=(TextView) result.findViewById(R.id.txt_2);
		labels[2]=(TextView) result.findViewById(R.id.txt_3);
		labels[3]=(TextView) result.findViewById(R.id.txt_4);
		labels[4]=(TextView) result.findViewById(R.id.txt_5);
		// Each label is filled in its own try block, so an array shorter than five leaves the
		// remaining labels unchanged while the earlier ones still show names.
		for(int i=0;i<labels.length;i++)
		{
			try 
			{
				labels[i].setText(this.items.getJSONObject(i).getString("name"));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		result.setOnTouchListener(new DistanceTouchListener(this));
		// This must run after the icon fields are bound, because selectIndex uses them; the
		// listener is already set, since onAttach runs before onCreateView.
		this.selectIndex(this.selectedIndex);
		return result;
	}

	@Override
	public void onAttach(Activity activity)
	{
		try
		{
			listener = (OnFilterValueListener) activity;
		}
		catch (ClassCastException ex)
		{
			throw new ClassCastException(activity.toString()
					+ "must implement onDistanceSelectedListener");
		}
		// The cast is checked before super.onAttach, so a host without OnFilterValueListener fails
		// at once with a message naming the interface.
		super.onAttach(activity);
	}

	/**
	 * Greys all five icons, then lights the one at index; for example, index 2 lights the third
	 * icon and reports items[2]'s id and name. An index outside 0..4 leaves every icon grey but is
	 * still reported if the array has that element. An index past the array's end throws in the
	 * lookup, and that is only printed.
	 */
	public void selectIndex(int index)
	{
		try 
		{
			this.firstIcon.setImageResource(R.drawable.yuanquanhui);
			this.secondIcon.setImageResource(R.drawable.yuanquanhui);
			this.thirdIcon.setImageResource(R.drawable.yuanquanhui);
			this.fourthIcon.setImageResource(R.drawable.yuanquanhui);
			this.fifthIcon.setImageResource(R.drawable.yuanquanhui);
			switch (index)
			{
			case 0:
				this.firstIcon.setImageResource(R.drawable.yuanquanlan);
				break;
			case 1:
				this.secondIcon.setImageResource(R.drawable.yuanquanlan);
				break;
			case 2:
				this.thirdIcon.setImageResource(R.drawable.yuanquanlan);
				break;
			case 3:
				this.fourthIcon.setImageResource(R.drawable.yuanquanlan);
				break;
			case 4:
				fifthIcon.setImageResource(R.drawable.yuanquanlan);
				break;
			}
			this.listener.onItemReset(this.items.getJSONObject(index).getString("id"),this.items.getJSONObject(index).getString("name"));
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same grey-then-light steps as selectIndex, keyed by the tapped container's id, with
	 * slot k mapped to items[k]. If the array lacks that slot, the icon stays lit but the listener
	 * is not called.
	 */
	@Override
	public void onClick(View v)
	{
		try
		{
			this.firstIcon.setImageResource(R.drawable.yuanquanhui);
			this.secondIcon.setImageResource(R.drawable.yuanquanhui);
			this.thirdIcon.setImageResource(R.drawable.yuanquanhui);
			this.fourthIcon.setImageResource(R.drawable.yuanquanhui);
			this.fifthIcon.setImageResource(R.drawable.yuanquanhui);
			switch (v.getId())
			{
			case R.id.lay_distance_frist_icon_container:
				this.firstIcon.setImageResource(R.drawable.yuanquanlan);
				listener.onItemSelected(items.getJSONObject(0).getString("id"), items.getJSONObject(0).getString("name"));
				break;
			case R.id.lay_distance_second_icon_container:
				this.secondIcon.setImageResource(R.drawable.yuanquanlan);
				listener.onItemSelected(items.getJSONObject(1).getString("id"), items.getJSONObject(1).getString("name"));
				break;
			case R.id.lay_distance_third_icon_container:
				this.thirdIcon.setImageResource(R.drawable.yuanquanlan);
				listener.onItemSelected(items.getJSONObject(2).getString("id"), items.getJSONObject(2).getString("name"));
				break;
			case R.id.lay_distance_fourth_icon_container:
				this.fourthIcon.setImageResource(R.drawable.yuanquanlan);
				listener.onItemSelected(items.getJSONObject(3).getString("id"), items.getJSONObject(3).getString("name"));
				break;
			case R.id.lay_distance_fifth_icon_container:
				this.fifthIcon.setImageResource(R.drawable.yuanquanlan);
				listener.onItemSelected(items.getJSONObject(4).getString("id"), items.getJSONObject(4).getString("name"));
				break;

			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
