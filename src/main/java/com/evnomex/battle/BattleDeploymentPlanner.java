/*
 * Lays out two sides' force branches on mirrored 3x3 grids of positions for the alliance battle
 * screen. setFormations marks which grid slots each side may use, and addLeftCorps/addRightCorps
 * collect and sort the branches. placeLeftForces/placeRightForces then give the sorted branches
 * the marked slots in index order and store each position in leftSlots or rightSlots by force
 * type. setFormations must run before placing, because placing reads the occupied arrays and
 * clears them.
 */
package com.evnomex.battle;

import com.evnomex.protocol.ProtoPlayer;

import engine.geom.Coordinate;
import common.util.IntMap;

import java.util.ArrayList;
import java.util.Collections;

public class BattleDeploymentPlanner {

	final AllianceBattleScreen screen;

	private ArrayList leftForces;

	private ArrayList rightForces;

	/**
	 * x,y pairs indexed column*3 + row, with columns at x 0.315, 0.1575 and 0 and rows at y 0.22,
	 * 0.45 and 0.68.
	 */
	public float[][] leftPositions = new float[][]
			{
					{0.315f,0.22f},{0.315f,0.45f},{0.315f,0.68f},{0.1575f,0.22f},{0.1575f,0.45f},{0.1575f,0.68f},{0f,0.22f},{0f,0.45f},{0f,0.68f}
			};

	/**
	 * Same rows as the left grid, with columns at x 0.5275, 0.685 and 0.8425, so index 0 on each
	 * side holds the two columns closest together.
	 */
	public float[][] rightPositions = new float[][]
			{
					{0.5275f,0.22f},{0.5275f,0.45f},{0.5275f,0.68f},{0.685f,0.22f},{0.685f,0.45f},{0.685f,0.68f},{0.8425f,0.22f},{0.8425f,0.45f},{0.8425f,0.68f}
			};

	/**
	 * Placement sets each slot it uses back to 0, so a second placement needs a fresh
	 * setFormations call.
	 */
	private int[] occupiedLeft;

	private int[] occupiedRight;

	private IntMap leftSlots;

	private IntMap rightSlots;

	public BattleDeploymentPlanner(AllianceBattleScreen screen)
	{
		this.screen = screen;

		leftForces = new ArrayList();
		rightForces = new ArrayList();

		leftSlots = new IntMap();
		rightSlots = new IntMap();
	}

	public void sortLeftForces()
	{
		BattleForceComparator comparator = new BattleForceComparator(this);
		Collections.sort(leftForces, comparator);
	}

	// a 1 marks a slot of the 3x3 grid that a force may take
	public void setFormations(int left, int right)
	{
		// Values 1 to 5 each pick a pattern; any other value, including 0, gets the default that
		// marks slots 0, 2, 3 and 5.
		if(left == 1)
		{
			occupiedLeft = new int[]{1, 1, 1, 0, 1, 0, 0, 1, 0};
		}
		else if(left == 2)
		{
			occupiedLeft = new int[]{1, 0, 0, 1, 1, 1, 0, 0, 1};
		}
		else if(left == 3)
		{
			occupiedLeft = new int[]{1, 0, 0, 1, 1, 0, 0, 1, 1};
		}
		else if(left == 4)
		{
			occupiedLeft = new int[]{0, 1, 0, 1, 1, 1, 0, 1, 0};
		}
		else if(left == 5)
		{
			occupiedLeft = new int[]{0, 1, 0, 1, 0, 1, 1, 0, 0};
		}
		else
		{
			occupiedLeft = new int[]{1, 0, 1, 1, 0, 1, 0, 0, 0};
		}

		if(right == 1)
		{
			occupiedRight = new int[]{1, 1, 1, 0, 1, 0, 0, 1, 0};
		}
		else if(right == 2)
		{
			occupiedRight = new int[]{1, 0, 0, 1, 1, 1, 0, 0, 1};
		}
		else if(right == 3)
		{
			occupiedRight = new int[]{1, 0, 0, 1, 1, 0, 0, 1, 1};
		}
		else if(right == 4)
		{
			occupiedRight = new int[]{0, 1, 0, 1, 1, 1, 0, 1, 0};
		}
		else if(right == 5)
		{
			occupiedRight = new int[]{0, 1, 0, 1, 0, 1, 1, 0, 0};
		}
		else
		{
			occupiedRight = new int[]{1, 0, 1, 1, 0, 1, 0, 0, 0};
		}

	}

	public void addLeftCorps(ProtoPlayer.Corps corps)
	{
		for(int j = 0;j < corps.getForceCount();j ++)
		{
			ProtoPlayer.ForcesBranch force = corps.getForce(j);
			// Only type numbers 0 to 3 are kept, and branches with a number of 0 or less are
			// dropped.
			if(force.getType().getNumber() < 0 || force.getType().getNumber() > 3)
				continue;

			if(force.getNumber() <= 0)
				continue;

			leftForces.add(force);
		}

		// The list is re-sorted after each corps, so branches from several corps end up ordered by
		// type, not by arrival.
		sortLeftForces();
	}

	public void sortRightForces()
	{
		BattleForceComparator comparator = new BattleForceComparator(this);
		Collections.sort(rightForces, comparator);
	}

	public void addRightCorps(ProtoPlayer.Corps corps)
	{
		for(int j = 0;j < corps.getForceCount();j ++)
		{
			ProtoPlayer.ForcesBranch force = corps.getForce(j);
			if(force.getType().getNumber() < 0 || force.getType().getNumber() > 3)
				continue;

			if(force.getNumber() <= 0)
				continue;

			rightForces.add(force);
		}

		sortRightForces();
	}

	public void placeLeftForces()
	{
		// loc is reset to 0 each round, so a branch that finds no marked slot left lands on
		// position 0. Example: formation 1 marks slots 0, 1, 2, 4 and 7, so branches of types 0 to
		// 3 get (0.315,0.22), (0.315,0.45), (0.315,0.68) and (0.1575,0.45).
		for(int i = 0, loc = 0;i < leftForces.size();i ++, loc = 0)
		{
			ProtoPlayer.ForcesBranch force = (ProtoPlayer.ForcesBranch)leftForces.get(i);
			for(int j = 0;j < 9;j ++)
			{
				if(occupiedLeft[j] == 1)
				{
					occupiedLeft[j] = 0;
					loc = j;
					break;
				}
			}

			float[] location = leftPositions[loc];

			Coordinate coor = new Coordinate(location[0], location[1]);
			leftSlots.put(force.getType().getNumber(), coor);
		}
	}

	public void placeRightForces()
	{
		// Same walk over occupiedRight and rightPositions; with formation 5 (slots 1, 3, 5, 6) the
		// lowest type lands at (0.5275,0.45).
		for(int i = 0, loc = 0;i < rightForces.size();i ++, loc = 0)
		{
			ProtoPlayer.ForcesBranch force = (ProtoPlayer.ForcesBranch)rightForces.get(i);
			for(int j = 0;j < 9;j ++)
			{
				if(occupiedRight[j] == 1)
				{
					occupiedRight[j] = 0;
					loc = j;
					break;
				}
			}

			float[] location = rightPositions[loc];

			Coordinate coor = new Coordinate(location[0], location[1]);
			rightSlots.put(force.getType().getNumber(), coor);
		}
	}
}
