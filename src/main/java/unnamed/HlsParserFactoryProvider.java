/*
 * Supplies ExoPlayer's stock HLS playlist parser in two forms. The no-argument form takes no
 * context. The other is built from the multivariant playlist and the previous media playlist,
 * which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public final class HlsParserFactoryProvider implements HlsPlaylistParserFactory {

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        // A new parser is built on every call; nothing is cached here.
        return new HlsPlaylistParser();
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(
            HlsMultivariantPlaylist masterPlaylist,
            @Nullable HlsMediaPlaylist previousPlaylist) {
        return new HlsPlaylistParser(masterPlaylist, previousPlaylist);
    }
}
