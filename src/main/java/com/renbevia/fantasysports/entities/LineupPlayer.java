/*
 * Models one lineup slot or player. Jackson reads it from JSON, Android passes it between
 * components as a Parcelable, and clone copies it shallowly. The position category in currentType
 * is recomputed whenever setPositionId or setTierNumber runs. setPositionId maps the numeric id to
 * a PositionTypes constant and then reapplies the stored tier, so any tier other than -1 overrides
 * the position-based type. writeToParcel and the Parcel constructor share one fixed field order,
 * and equals and hashCode use the same ten fields so they stay consistent.
 */
package com.renbevia.fantasysports.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * JSON keys with no matching property are skipped instead of failing deserialization, so extra
 * keys in a payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LineupPlayer implements Parcelable, Cloneable{

    /**
     * Object.clone copies every field value, so reference fields such as playerInjury are shared
     * between original and copy; the declared exception cannot arise because the class implements
     * Cloneable.
     */
    @Override
    public LineupPlayer clone() throws CloneNotSupportedException {
        return (LineupPlayer) super.clone();
    }

    public boolean isCanAddPlayer() {
        return canAddPlayer;
    }

    public void setCanAddPlayer(boolean canAddPlayer) {
        this.canAddPlayer = canAddPlayer;
    }

    /**
     * Defaults to true, travels through the parcel, and is left out of equals, hashCode and
     * toString.
     */
    private boolean canAddPlayer = true;
    public boolean isInUserTeam() {
        return isInUserTeam;
    }

    public void setIsInUserTeam(boolean userTeam) {
        this.isInUserTeam = userTeam;
    }

    private boolean isInUserTeam = false;

    /**
     * For 0 to 6 this replaces currentType with the matching T constant. -1 returns early and any
     * other value falls through the switch, so both keep whatever type was already set. For
     * example, 4 yields T4, while 9 is stored but leaves the type unchanged.
     */
    public void setTierNumber(int tierNumber) {
        this.tierNumber = tierNumber;
        if (tierNumber == -1){
            return;
        }
        switch (tierNumber){
            case 0 : currentType = PositionTypes.T0; break;
            case 1 : currentType =  PositionTypes.T1; break;
            case 2 : currentType =  PositionTypes.T2; break;
            case 3 : currentType =  PositionTypes.T3; break;
            case 4 : currentType =  PositionTypes.T4; break;
            case 5 : currentType =  PositionTypes.T5; break;
            case 6 : currentType =  PositionTypes.T6; break;
        }
    }

    public int getTierNumber() {
        return tierNumber;
    }
    /**
     * -1 is the "no tier" sentinel; setPositionId relies on it to keep its position-based mapping.
     */
    @JsonProperty("tierNumber")
    private int tierNumber = -1;

    /**
     * Derived from positionId or tierNumber. It has no JSON key.
     */
    private PositionTypes currentType = PositionTypes.ALL;

    @JsonProperty("opponentTeamId")
    private int opponentTeamId;
    @JsonProperty("teamName")
    private String teamName;
    @JsonProperty("teamAbbreviation")
    private String teamAbbreviation;
    @JsonProperty("playedMatchesCount")
    private int playedMatchesCount;
    @JsonProperty("opponentTeamAbbreviation")
    private String opponentTeamAbbreviation;
    @JsonProperty("playerName")
    private String playerName;
    @JsonProperty("fullName")
    private String fullName = "";
    /**
     * This relative path stays in place until JSON or setUniformUrl replaces it, and it is
     * parceled as is.
     */
    @JsonProperty("uniformUrl")
    private String uniformUrl = "/images/uniforms/1/unknown.png";
    @JsonProperty("headshot")
    private String headshotUrl;
    @JsonProperty("isHome")
    private boolean isHome;
    @JsonProperty("isCaptain")
    private boolean isCaptain;
    @JsonProperty("isFinished")
    private boolean isFinished;
    @JsonProperty("hasChange")
    private boolean hasChange;
    @JsonProperty("salary")
    private int salary;
    @JsonProperty("point")
    private double point;
    @JsonProperty("playerExternalId")
    private String playerExternalId;
    @JsonProperty("positionId")
    private int positionId;
    @JsonProperty("teamId")
    private int teamId;
    @JsonProperty("playerInjury")
    private Object playerInjury;
    /**
     * -1 remains when the JSON omits the key or a constructor does not assign it.
     */
    @JsonProperty("playerId")
    private int playerId = -1;
    /**
     * True only after the no-argument, tier or PositionTypes constructor, or setIsEmpty; every
     * other constructor leaves it false. It is excluded from equals and hashCode.
     */
    private boolean isEmpty;

    public LineupPlayer() {
        isEmpty = true;
    }

    /**
     * LineupPlayer(3) gives an empty slot with tierNumber 3, currentType T3 and positionId 0.
     */
    public LineupPlayer(int tierNumber) {
        isEmpty = true;
        setTierNumber(tierNumber);
    }

    /**
     * positionId is assigned directly rather than through setPositionId, so currentType stays ALL;
     * for example (10, 6) keeps ALL, not QB, until a setter recomputes it.
     */
    public LineupPlayer(int playerId, int positionId) {
        this.playerId = playerId;
        this.positionId = positionId;
    }

    public LineupPlayer(int playerId, int positionId, boolean isCaptain) {
        this.playerId = playerId;
        this.positionId = positionId;
        this.isCaptain = isCaptain;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. playerInjury is not in the
     * parcel.
     */
    protected LineupPlayer(Parcel in) {
        isInUserTeam = in.readByte() != 0;
        canAddPlayer = in.readByte() != 0;
        isEmpty = in.readByte() != 0;
        oldId = in.readInt();
        opponentTeamId = in.readInt();
        teamName = in.readString();
        teamAbbreviation = in.readString();
        playedMatchesCount = in.readInt();
        opponentTeamAbbreviation = in.readString();
        playerName = in.readString();
        fullName = in.readString();
        uniformUrl = in.readString();
        headshotUrl = in.readString();
        isHome = in.readByte() != 0;
        isCaptain = in.readByte() != 0;
        isFinished = in.readByte() != 0;
        hasChange = in.readByte() != 0;
        salary = in.readInt();
        point = in.readDouble();
        playerExternalId = in.readString();
        positionId = in.readInt();
        teamId = in.readInt();
        playerId = in.readInt();
        tierNumber = in.readInt();
        // valueOf throws IllegalArgumentException for a name with no matching constant; it
        // succeeds here because writeToParcel writes name(), not toString().
        currentType = PositionTypes.valueOf(in.readString());
    }

    /**
     * An empty slot of the given type, with positionId 0 and tierNumber -1.
     */
    public LineupPlayer(PositionTypes pos) {
        this.currentType = pos;
        isEmpty = true;

    }public LineupPlayer(PositionTypes pos, int positionId) {
        // pos is only a fallback, because a known positionId wins. (QB, 25) yields RB, while (QB,
        // 99) maps to ALL and is then replaced by QB. tierNumber is still -1, so no tier override
        // occurs, and isEmpty stays false.
        setPositionId(positionId);
        if (currentType == PositionTypes.ALL) {
            currentType = pos;
        }
    }

    /**
     * Only these five fields are copied; the rest keep their defaults. setPositionId then
     * rederives currentType with tierNumber at -1, so a source showing T2 gets a position-based
     * type in the copy.
     */
    public LineupPlayer(LineupPlayer player) {
        playerId =player.getPlayerId();
        fullName = player.getFullName();
        positionId = player.getPositionId();
        teamName = player.getTeamName();
        teamId = player.getTeamId();
        setPositionId(positionId);
    }

    //-----------Getters and Setters-----------
    public void setOpponentTeamId(int opponentTeamId) {
        this.opponentTeamId = opponentTeamId;
    }

    private int getOpponentTeamId() {
        return opponentTeamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamAbbreviation(String teamAbbreviation) {
        this.teamAbbreviation = teamAbbreviation;
    }

    private String getTeamAbbreviation() {
        return teamAbbreviation;
    }

    public void setPlayedMatchesCount(int playedMatchesCount) {
        this.playedMatchesCount = playedMatchesCount;
    }

    private int getPlayedMatchesCount() {
        return playedMatchesCount;
    }

    public void setOpponentTeamAbbreviation(String opponentTeamAbbreviation) {
        this.opponentTeamAbbreviation = opponentTeamAbbreviation;
    }

    private String getOpponentTeamAbbreviation() {
        return opponentTeamAbbreviation;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setUniformUrl(String uniformUrl) {
        this.uniformUrl = uniformUrl;
    }

    public String getUniformUrl() {
        return uniformUrl;
    }

    public void setHeadshotUrl(String headshotUrl) {
        this.headshotUrl = headshotUrl;
    }

    public String getHeadshotUrl() {
        return headshotUrl;
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }

    public boolean isIsHome() {
        return isHome;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public int getSalary() {
        return salary;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getPoint() {
        return point;
    }

    public void setPlayerExternalId(String playerExternalId) {
        this.playerExternalId = playerExternalId;
    }

    private String getPlayerExternalId() {
        return playerExternalId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setPlayerInjury(Object playerInjury) {
        this.playerInjury = playerInjury;
    }

    private Object getPlayerInjury() {
        return playerInjury;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getPlayerId() {
        return playerId;
    }

    @Override
    public String toString() {
        // Omits isCaptain, tierNumber, currentType, isEmpty and the other flags, so two differing
        // instances can print identically.
        return "Player{" + "opponentTeamId = '" + opponentTeamId + '\'' + ",teamName = '" + teamName + '\''
               + ",teamAbbreviation = '"
               + teamAbbreviation + '\'' + ",playedMatchesCount = '" + playedMatchesCount + '\''
               + ",opponentTeamAbbreviation = '" + opponentTeamAbbreviation
               + '\'' + ",playerName = '" + playerName + '\'' + ",fullName = '" + fullName + '\''
               + ",uniformUrl = '"
               + uniformUrl + '\'' + ",headshotUrl = '" + headshotUrl + '\'' + ",isHome = '" + isHome + '\''
               + ",salary = '"
               + salary + '\'' + ",point = '" + point + '\'' + ",playerExternalId = '" + playerExternalId + '\''
               + ",positionId = '" + positionId + '\'' + ",teamId = '" + teamId + '\'' + ",playerInjury = '"
               + playerInjury + '\''
               + ",playerId = '" + playerId + '\'' + "}";
    }

    /**
     * Each case id equals the id carried by the constant it selects, and unknown ids fall to ALL.
     * The trailing setTierNumber call reapplies any stored tier. For example, tierNumber 1 with
     * positionId 6 ends as T1, not QB.
     */
    public void setPositionId(int positionId) {
        this.positionId = positionId;
        switch (positionId) {
            case 6 :
                currentType = PositionTypes.QB;break;
            case 25 :
                currentType = PositionTypes.RB;break;
            case 26 :
                currentType = PositionTypes.TE;break;
            case 27 :
                currentType = PositionTypes.WR;break;
            case 8 :
                currentType = PositionTypes.PG;break;
            case 4 :
                currentType = PositionTypes.SG;break;
            case 21 :
                currentType = PositionTypes.C;break;
            case 7 :
                currentType = PositionTypes.PF;break;
            case 2 :
                currentType = PositionTypes.SF;break;
            case 12 :
                currentType = PositionTypes.G;break;
            case 24 :
                currentType = PositionTypes.W;break;
            case 14 :
                currentType = PositionTypes.FW;break;
            case 17 :
                currentType = PositionTypes.D;break;
            case 13 :
                currentType = PositionTypes.GK;break;
            case 5 :
                currentType = PositionTypes._2B;break;
            case 3 :
                currentType = PositionTypes.SS;break;
            case 16 :
                currentType = PositionTypes._1B;break;
            case 23 :
                currentType = PositionTypes._3B;break;
            case 10 :
                currentType = PositionTypes.OF;break;
            case 20 :
                currentType = PositionTypes.__C;break;
            case 22 :
                currentType = PositionTypes._C;break;
            case 18 :
                currentType = PositionTypes.DF;break;
            case 11 :
                currentType = PositionTypes.MF;break;
            case 9 :
                currentType = PositionTypes.P;
                break;
            case 19:
                currentType = PositionTypes.DFSTM;
                break;
            case 15:
                currentType = PositionTypes.FLEX;
                break;
            default:
                currentType = PositionTypes.ALL;
        }
        setTierNumber(tierNumber);
    }
    /**
     * Same mapping as setPositionId but without reapplying the tier, so it can replace a T type.
     * For example, tierNumber 1 with id 6 ends as QB.
     */
    public void updateCurrType(int positionId) {
        this.positionId = positionId;
        switch (positionId) {
            case 6 :
                currentType = PositionTypes.QB;break;
            case 25 :
                currentType = PositionTypes.RB;break;
            case 26 :
                currentType = PositionTypes.TE;break;
            case 27 :
                currentType = PositionTypes.WR;break;
            case 8 :
                currentType = PositionTypes.PG;break;
            case 4 :
                currentType = PositionTypes.SG;break;
            case 21 :
                currentType = PositionTypes.C;break;
            case 7 :
                currentType = PositionTypes.PF;break;
            case 2 :
                currentType = PositionTypes.SF;break;
            case 12 :
                currentType = PositionTypes.G;break;
            case 24 :
                currentType = PositionTypes.W;break;
            case 14 :
                currentType = PositionTypes.FW;break;
            case 17 :
                currentType = PositionTypes.D;break;
            case 13 :
                currentType = PositionTypes.GK;break;
            case 5 :
                currentType = PositionTypes._2B;break;
            case 3 :
                currentType = PositionTypes.SS;break;
            case 16 :
                currentType = PositionTypes._1B;break;
            case 23 :
                currentType = PositionTypes._3B;break;
            case 10 :
                currentType = PositionTypes.OF;break;
            case 20 :
                currentType = PositionTypes.__C;break;
            case 22 :
                currentType = PositionTypes._C;break;
            case 18 :
                currentType = PositionTypes.DF;break;
            case 11 :
                currentType = PositionTypes.MF;break;
            case 9 :
                currentType = PositionTypes.P;
                break;
            case 19:
                currentType = PositionTypes.DFSTM;
                break;
            case 15:
                currentType = PositionTypes.FLEX;
                break;
            default:
                currentType = PositionTypes.ALL;
        }
    }

    public boolean isHome() {
        return isHome;
    }

    public int getPositionId() {
        return positionId;
    }

    public PositionTypes getCurrentType() {
        return currentType;
    }

    /**
     * Bypasses derivation from positionId or tier. A null here makes writeToParcel throw, since it
     * calls name() on this field.
     */
    public void setCurrentType(PositionTypes currentType) {
        this.currentType = currentType;
    }

    public boolean isCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(boolean captain) {
        this.isCaptain = captain;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the Parcel constructor field for field. Booleans go as a single
        // byte of 1 or 0, and playerInjury is skipped, so the receiver sees null.
        parcel.writeByte((byte) (isInUserTeam ? 1 : 0));
        parcel.writeByte((byte) (canAddPlayer ? 1 : 0));
        parcel.writeByte((byte) (isEmpty ? 1 : 0));;
        parcel.writeInt(oldId);;
        parcel.writeInt(opponentTeamId);;
        parcel.writeString(teamName);;
        parcel.writeString(teamAbbreviation);;
        parcel.writeInt(playedMatchesCount);;
        parcel.writeString(opponentTeamAbbreviation);;
        parcel.writeString(playerName);;
        parcel.writeString(fullName);
        parcel.writeString(uniformUrl);
        parcel.writeString(headshotUrl);

        parcel.writeByte((byte) (isHome ? 1 : 0));
        parcel.writeByte((byte) (isCaptain ? 1 : 0));
        parcel.writeByte((byte) (isFinished ? 1 : 0));
        parcel.writeByte((byte) (hasChange ? 1 : 0));
        parcel.writeInt(salary);
        parcel.writeDouble(point);
        parcel.writeString(playerExternalId);
        parcel.writeInt(positionId);
        parcel.writeInt(teamId);
        parcel.writeInt(playerId);
        parcel.writeInt(tierNumber);
        // name() is used because toString strips underscores and valueOf could not map "2B" back
        // to _2B.
        parcel.writeString(currentType.name());
    }

    /**
     * Position constants carry the same ids that setPositionId switches on. T0 to T6 reuse 0 to 6,
     * which overlap position ids (T2 and SF are both 2), so getPositionId alone cannot tell a tier
     * from a position. ALL carries -1.
     */
    public enum PositionTypes {
        GK(13), DF(18), MF(11), FW(14), DFSTM(19), TE(26), FLEX(15), WR(27), QB(6), RB(25), PG(8), SG(4), C
                (21),
        PF(7), SF(2), OF(10), SS(3), _2B(5), _3B(23), _1B(16), P(9), _C(22),
        __C(20), W(24),
        D(17), G(12),
        T0(0), T1(1), T2(2), T3(3), T4(4), T5(5), T6(6),
        ALL(-1);

        int mPositionId;

        PositionTypes(int positionId) {
            this.mPositionId = positionId;
        }

        public int getPositionId() {
            return mPositionId;
        }

        @Override
        public String toString() {
            // _2B prints as "2B", and C, _C and __C all print as "C", so this text is for display
            // only.
            return super.toString().replace("_", "");
        }
    }

    /**
     * Android rebuilds instances through this static field, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<LineupPlayer> CREATOR = new Creator<LineupPlayer>() {
        @Override
        public LineupPlayer createFromParcel(Parcel in) {
            return new LineupPlayer(in);
        }

        @Override
        public LineupPlayer[] newArray(int size) {
            return new LineupPlayer[size];
        }
    };

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    /**
     * Travels only through the parcel; it is not mapped from JSON and is excluded from equals,
     * hashCode and toString.
     */
    private int oldId;

    private int getOldId() {
        return oldId;
    }

    public void setOldId(int oldId) {
        this.oldId = oldId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LineupPlayer)) return false;
        LineupPlayer lineupPlayer = ( LineupPlayer ) o;
        // Double.compare treats NaN as equal to NaN but 0.0 and -0.0 as different. isCaptain,
        // isEmpty, tierNumber (except through currentType), oldId, URLs and flags are ignored, so
        // slots differing only in captaincy are equal.
        return  getSalary() == lineupPlayer.getSalary()
               && Double.compare(lineupPlayer.getPoint(), getPoint()) == 0
               && getPositionId() == lineupPlayer.getPositionId()
               && getTeamId() == lineupPlayer.getTeamId()
               && getPlayerId() == lineupPlayer.getPlayerId()
               && getCurrentType() == lineupPlayer.getCurrentType()
               && Objects.equals(getTeamName(), lineupPlayer.getTeamName())
               && Objects.equals(getTeamAbbreviation(), lineupPlayer.getTeamAbbreviation())
               && Objects.equals(getPlayerName(), lineupPlayer.getPlayerName())
               && Objects.equals(getFullName(), lineupPlayer.getFullName());

    }

    @Override
    public int hashCode() {

        // Hashes exactly the fields equals compares; changing any of them while the instance sits
        // in a hash-based collection breaks lookups.
        return Objects.hash(getCurrentType(), getTeamName(), getTeamAbbreviation(), getPlayerName(), getFullName(), getSalary(), getPoint(), getPositionId(), getTeamId(), getPlayerId());
    }
}
