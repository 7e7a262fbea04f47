// Stand-in for BadgeView (q.rorbin.badgeview, not served): what a bound badge offers.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int badgeNumber);
}
