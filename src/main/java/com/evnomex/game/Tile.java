/*
 * Holds one map tile's owner, alliance, city, position, state and production, plus the corps on
 * it. It is filled either from another Tile through copyFrom or from a protocol Tile through
 * loadFromTile. Yields from the message are scaled by 1000 into production, and the corps is
 * rebuilt through Corps.loadFromCorps.
 */
package com.evnomex.game;

import engine.geom.Coordinate;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;

public class Tile implements Serializable {
    public int tileId = 0;
    public long ownerId = 0;
    public long allianceId = 0;
    public int level = 0;
    public int type = 0;
    public int loyalty = 0;
    public Coordinate position = new Coordinate(); // x,y
    /**
     * Starts as "union" and is changed only by loadFromTile, since copyFrom skips it.
     */
    public String allianceName = "union";
    public String ownerName = " ";
    public String cityName = " ";
    public long cityId = 0;
    public boolean duringAvoidWar = false;
    public boolean shielded = false;
    public Corps corps = new Corps();
    public ResourceRate production = new ResourceRate();
    public String ownerCityName = "";
    public int state = 0;
    public int ownerPeerage = 0;

    /**
     * Copies every field except the alliance name; production is shared by reference.
     *
     * @param aTile
     */
    public void copyFrom(Tile aTile) {
        tileId = aTile.tileId;
        ownerId = aTile.ownerId;
        type = aTile.type;
        loyalty = aTile.loyalty;
        level = aTile.level;
        position.set(aTile.position);
        ownerName = aTile.ownerName;
        production = aTile.production;
        // corps.copyFrom duplicates each Force, unlike production, so the two tiles' force counts
        // change independently.
        corps.copyFrom(aTile.corps);
        allianceId = aTile.allianceId;
        cityId = aTile.cityId;
        cityName = aTile.cityName;
        duringAvoidWar = aTile.duringAvoidWar;
        shielded = aTile.shielded;
        ownerCityName = aTile.ownerCityName;
        state = aTile.state;
        ownerPeerage = aTile.ownerPeerage;
    }

    /**
     * shielded is not read here. Because copyFrom shares production by reference, loading into a
     * tile that was copied also changes the production of the tile it was copied from.
     */
    public void loadFromTile(ProtoPlayer.Tile aTile) {
        tileId = aTile.getId();
        ownerId = aTile.getOwnerId();
        type = aTile.getType().getNumber();
        loyalty = aTile.getLoyalty();
        position.set(aTile.getPos().getX(), aTile.getPos().getY());
        ownerName = aTile.getOwnerName();
        level = aTile.getLevel();
        allianceName = aTile.getAllianceName();
        cityName = aTile.getCityName();
        allianceId = aTile.getAllianceId();
        cityId = aTile.getCityId();
        duringAvoidWar = aTile.getDuringAvoidWar();
        ownerCityName = aTile.getOwnerCityName();
        state = aTile.getState().getNumber();
        ownerPeerage = aTile.getOwnerPeerage();
        // load tile production
        int productCount = aTile.getResProductCount();
        if (productCount > 0) {
            for (int i = 0; i < productCount; ++i) {
                ProtoPlayer.Productivity p = aTile.getResProduct(i);
                if (ProtoBasis.eResType.COPPER == p.getType()) {
                    production.copper = (float) (p.getYield() * 1000.);
                }
                else if (ProtoBasis.eResType.FOOD == p.getType()) {
                    production.food = (float) (p.getYield() * 1000.);
                }
                else if (ProtoBasis.eResType.IRON == p.getType()) {
                    production.iron = (float) (p.getYield() * 1000.);
                }
                else if (ProtoBasis.eResType.POPULATION == p.getType()) {
                    production.population = (float) (p.getYield() * 1000.);
                }
                else if (ProtoBasis.eResType.STONE == p.getType()) {
                    production.stone = (float) (p.getYield() * 1000.);
                }
                else if (ProtoBasis.eResType.WOOD == p.getType()) {
                    production.wood = (float) (p.getYield() * 1000.);
                }
            }
        }
        // Replaces the forces and corpsId only; the corps' type, capacity and limit stay as they
        // were.
        corps.loadFromCorps(aTile.getCorps());
    }
}
