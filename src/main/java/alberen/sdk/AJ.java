package alberen.sdk;

/**
 * The ad-server parser under the name that AlberenAdSDK and APC use: the same class as
 * AdDataFetcher, whose statics it inherits.
 */
public class AJ extends AdDataFetcher {
}
