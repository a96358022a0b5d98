package GameData;

/**
 * The type of Settings.rateData. The rating prompt keeps its count in level -1's record.
 */
public class RateData {
}
