/*
 * The two data sources that LargePiclActivity.getDataSource results are compared against.
 */
package unnamed;

public enum DataSourceType
{
    mRecommand,
    mManager;
}
