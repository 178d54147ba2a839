/*
 * Gathers debug files from a NetworkDebugExporter by category when run, then passes the combined
 * list to a listener. A bit mask given at construction chooses the categories.
 */
package unnamed;

import com.calmetra.wmc.utils.BitUtils;

import java.util.ArrayList;
import java.util.List;

class CategoryFilterTask extends BaseRunnable
{
    final NetworkDebugExporter source;
    final int flags;
    final OnFilesSelectedListener callback;

    CategoryFilterTask( final NetworkDebugExporter _source,
                        final int cats,
                        final OnFilesSelectedListener _callback )
    {
        source = _source;
        // Category bit mask: 1 storage, 2 database, 4 ANR traces, 8 app info, 16 heap dumps, 32
        // pcap files.
        flags = cats;
        callback = _callback;
    }


    @Override
    public void run()
    {
        // Lists are appended in bit order, so with flags 5 storage files come before ANR trace
        // files. With flags 0 the listener still gets called, with an empty list.
        List rv = new ArrayList<>();


        if( BitUtils.hasCommonBits( this.flags, 1L ))
        {
            rv.addAll( this.source.getStorageFiles() );
        }

        if( BitUtils.hasCommonBits( this.flags, 2L ))
        {
            rv.addAll( this.source.getDatabaseFiles() );
        }

        if( BitUtils.hasCommonBits( this.flags, 4L ))
        {
            rv.addAll( this.source.getAnrTraceFiles() );
        }

        if( BitUtils.hasCommonBits( this.flags, 8L ))
        {
            rv.addAll( this.source.getAppInfoFiles() );
        }

        if( BitUtils.hasCommonBits( this.flags, 16L ))
        {
            rv.addAll( this.source.getHeapDumpFiles() );
        }

        if( BitUtils.hasCommonBits( this.flags, 32L ))
        {
            rv.addAll( this.source.getPcapFiles() );
        }

        this.callback.onFilesSelected( rv );
    }
}
