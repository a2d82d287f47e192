package obtator.trader.common.traverse;

/**
 * Parameter type of the package-private TraverseMode constructor.
 */
class TraverseTag
{
}
