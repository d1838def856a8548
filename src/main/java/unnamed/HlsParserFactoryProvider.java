package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;

/**
 * Supplies HlsPlaylistParser instances as playlist parser factories.
 */
public final class HlsParserFactoryProvider implements ParserFactoryProvider {

    @Override
    public com.google.android.exoplayer2.upstream.d.a_2<HlsPlaylist> createDefaultFactory() {
        return new HlsPlaylistParser();
    }

    @Override
    public com.google.android.exoplayer2.upstream.d.a_2<HlsPlaylist> createFactory(
            com.google.android.exoplayer2.source.hls.playlist.e masterPlaylist,
            @Nullable com.google.android.exoplayer2.source.hls.playlist.d previousPlaylist) {
        // previousPlaylist may be null; it is passed to the parser unchanged.
        return new HlsPlaylistParser(masterPlaylist, previousPlaylist);
    }
}
