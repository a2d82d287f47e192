package obtator.trader.common.url;

import obtator.iserver.IServerLocator;
import obtator.jutils.StringUtils;

final class RequestTask implements Runnable
{
	final Runnable task;

	RequestTask( Runnable task )
		{
			this.task = task;
		}

	@Override
	public void run()
		{

			// The connection is closed before anything else, even when task is null.
			MiscUrl.closeConnectionInternal();

			if( task == null )
			{
				return;
			}

			//	run the task directly while the server is running, otherwise hand it over to runOnce
			if( IServerLocator.getIServer().isRunning() )
			{
				task.run();
				return;
			}

			StringUtils.runOnce( task );
		}
}
